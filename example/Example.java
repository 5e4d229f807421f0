/*
 * Starts a Spring Boot application without a web server and closes it at once, so only the
 * JVM-wide settings its start made remain. It then prints the user the default Authenticator gives
 * for a proxy, and finally fetches a licence and checks one call against it.
 */
import com.calvatro.architecture.caddy.license.configuration.activate.StrictActivateErrorStrategy;
import com.calvatro.architecture.caddy.license.configuration.check.StrictCheckStrategy;
import com.calvatro.architecture.caddy.license.core.LicenseComponent;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.WebApplicationType;

/**
 * The host's part: a Spring Boot start (which runs CommonConfiguration), then a licence check
 * against -Dserver.address.
 */
public class Example {

    public static void main(String[] args) {
        SpringApplication application = new SpringApplication(Example.class);
        application.setWebApplicationType(WebApplicationType.NONE);
        application.run(args).close();
        // The JDK returns null here when no default Authenticator is installed, and that prints as
        // none.
        PasswordAuthentication proxy = Authenticator.requestPasswordAuthentication("proxy", null, 3128,
                "http", "proxy", "basic", null, Authenticator.RequestorType.PROXY);
        System.out.println("proxy user: " + (proxy == null ? "none" : proxy.getUserName()));

        LicenseComponent license = new LicenseComponent("ns", "env", "pool",
                new StrictCheckStrategy(), new StrictActivateErrorStrategy());
        // The update has to come before conjure, because a component that has not been updated
        // lets conjure pass, as LicenseComponentTest shows.
        license.update();
        try {
            license.conjure();
            System.out.println("licence: allowed");
        } catch (IllegalStateException e) {
            System.out.println("licence: refused (" + e.getMessage() + ")");
        }
    }
}
