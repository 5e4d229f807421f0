/*
 * Expects that starting a Spring application installs a default Authenticator answering with the
 * proxy username and password from system properties. With an empty password, it expects the
 * existing default to be left in place.
 */
package com.calvatro.architecture.caddy.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.WebApplicationType;

class CommonConfigurationTest {

    /**
     * System properties and the default Authenticator are JVM-wide, so both are reset after each
     * test to keep tests independent.
     */
    @AfterEach
    void reset() {
        System.clearProperty(CommonConfiguration.GLOBAL_PROXY_USERNAME);
        System.clearProperty(CommonConfiguration.GLOBAL_PROXY_PASSWORD);
        Authenticator.setDefault(null);
    }

    /**
     * The properties are set before run, because the configuration reads them while the context
     * starts.
     */
    private static void startApplication(String username, String password) {
        System.setProperty(CommonConfiguration.GLOBAL_PROXY_USERNAME, username);
        System.setProperty(CommonConfiguration.GLOBAL_PROXY_PASSWORD, password);
        SpringApplication application = new SpringApplication(CommonConfigurationTest.class);
        application.setWebApplicationType(WebApplicationType.NONE);
        // The context is closed at once; the assertions rely on the Authenticator outlasting it.
        application.run().close();
    }

    @Test
    void startingAnApplicationSetsTheProxyCredentials() {
        startApplication("alice", "secret");
        // A PROXY-type request, as a proxy connection would make, must get back exactly the
        // configured user and password.
        PasswordAuthentication answer = Authenticator.requestPasswordAuthentication("proxy", null, 3128,
                "http", "proxy", "basic", null, Authenticator.RequestorType.PROXY);
        assertEquals("alice", answer.getUserName());
        assertEquals("secret", new String(answer.getPassword()));
    }

    @Test
    void anEmptyPasswordLeavesTheDefaultAsItWas() {
        // An empty anonymous Authenticator is used only for its identity, so assertSame can show
        // it was never replaced.
        Authenticator previous = new Authenticator() {
        };
        Authenticator.setDefault(previous);
        startApplication("alice", "");
        assertSame(previous, Authenticator.getDefault());
    }
}
