/*
 * Runs LicenseComponent against an in-process HTTP server on loopback that sends back whatever the
 * answer field holds. Each test sets the answer, builds a component with a pool name and check and
 * activate strategies, and calls update and conjure. A refused call shows up as
 * IllegalStateException, and its message names the pool.
 */
package com.calvatro.architecture.caddy.license.core;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calvatro.architecture.caddy.license.configuration.activate.ActivateErrorStrategy;
import com.calvatro.architecture.caddy.license.configuration.activate.GradualActivateErrorStrategy;
import com.calvatro.architecture.caddy.license.configuration.activate.StrictActivateErrorStrategy;
import com.calvatro.architecture.caddy.license.configuration.check.CheckStrategy;
import com.calvatro.architecture.caddy.license.configuration.check.FixedNumberCheckStrategy;
import com.calvatro.architecture.caddy.license.configuration.check.NeverCheckStragety;
import com.calvatro.architecture.caddy.license.configuration.check.StrictCheckStrategy;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Runs LicenseComponent against a licence server on loopback whose answer each test sets.
 */
class LicenseComponentTest {

    /**
     * An expireData of 1000 lies long before the current clock, so every licence built from it is
     * expired; tests append true or false for crashWhenExpire.
     */
    private static final String EXPIRED = "expireData=1000\ncrashWhenExpire=";

    private static HttpServer server;
    /**
     * The handler reads this on the server's thread while tests write it on theirs, so volatile
     * makes each new answer visible there.
     */
    private static volatile String answer;

    @BeforeAll
    static void startServer() throws Exception {
        // Port 0 lets the OS pick a free port; the real port is read back below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // This points server.address at the local server before any component is built, and it is
        // cleared when the tests finish.
        System.setProperty("server.address", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @AfterAll
    static void stopServer() {
        server.stop(0);
        System.clearProperty("server.address");
    }

    /**
     * The answer is set before update so that the fetch in update gets this licence.
     */
    private static LicenseComponent updated(String licence, CheckStrategy check, ActivateErrorStrategy activate) {
        answer = licence;
        LicenseComponent component = new LicenseComponent("ns", "env", "orders", check, activate);
        component.update();
        return component;
    }

    @Test
    void refusedLicenceStopsConjureOnlyAfterUpdate() {
        answer = EXPIRED + "true";
        LicenseComponent component = new LicenseComponent("ns", "env", "orders",
                new StrictCheckStrategy(), new StrictActivateErrorStrategy());
        // Before update, even a crashing expired licence lets conjure pass.
        assertDoesNotThrow(() -> component.conjure());
        component.update();
        IllegalStateException refused = assertThrows(IllegalStateException.class, component::conjure);
        // The refusal message includes the pool name, orders.
        assertTrue(refused.getMessage().contains("orders"));
    }

    @Test
    void checkStrategiesDecideWhichCallsAreChecked() {
        LicenseComponent never = updated(EXPIRED + "true", new NeverCheckStragety(), new StrictActivateErrorStrategy());
        // The never-check strategy lets conjure pass even on a crashing expired licence.
        assertDoesNotThrow(() -> never.conjure());

        LicenseComponent fixed = updated(EXPIRED + "true", new FixedNumberCheckStrategy(3), new StrictActivateErrorStrategy());
        List<Integer> checked = new ArrayList<>();
        for (int call = 1; call <= 7; call++) {
            try {
                fixed.conjure();
            } catch (IllegalStateException e) {
                checked.add(call);
            }
        }
        // With a fixed number of 3, seven calls are refused only at calls 1, 4 and 7, which is
        // every third call starting with the first.
        assertEquals(List.of(1, 4, 7), checked);
    }

    @Test
    void strictAndGradualDifferOnAnExpiredLicenceThatDoesNotCrash() {
        String expired = EXPIRED + "false";
        // When crashWhenExpire is false, the strict activate strategy still refuses an expired
        // licence.
        assertThrows(IllegalStateException.class,
                updated(expired, new StrictCheckStrategy(), new StrictActivateErrorStrategy())::conjure);
        LicenseComponent beforeCrashHour = updated(expired, new StrictCheckStrategy(), new GradualActivateErrorStrategy(24));
        // The gradual strategy built with 24 lets the call pass, while the one built with 0
        // refuses it.
        assertDoesNotThrow(() -> beforeCrashHour.conjure());
        assertThrows(IllegalStateException.class,
                updated(expired, new StrictCheckStrategy(), new GradualActivateErrorStrategy(0))::conjure);
    }

    @Test
    void unreadableAnswerKeepsThePreviousLicence() {
        LicenseComponent component = updated(EXPIRED + "true", new StrictCheckStrategy(), new StrictActivateErrorStrategy());
        // The server now sends something that is not a licence.
        answer = "not a licence";
        component.update();
        // The call is still refused, so the failed update kept the expired licence from before.
        assertThrows(IllegalStateException.class, component::conjure);
    }
}
