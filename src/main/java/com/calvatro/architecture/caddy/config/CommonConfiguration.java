/*
 * Installs a JVM-wide default java.net.Authenticator for proxy credentials while Spring Boot
 * prepares its environment. The username and password come from the system properties
 * global.proxy.username and global.proxy.password; the Spring environment itself is not read or
 * changed.
 */
package com.calvatro.architecture.caddy.config;

import java.net.Authenticator;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.env.EnvironmentPostProcessor;
import org.springframework.core.annotation.Order;
import org.springframework.core.env.ConfigurableEnvironment;
import org.springframework.util.StringUtils;

/**
 * Spring runs lower order values first, so -100 places this ahead of post-processors with higher
 * values.
 */
@Order(-100)
public class CommonConfiguration implements EnvironmentPostProcessor {

    public static final String GLOBAL_PROXY_USERNAME = "global.proxy.username";
    public static final String GLOBAL_PROXY_PASSWORD = "global.proxy.password";

    @Override
    public void postProcessEnvironment(ConfigurableEnvironment environment, SpringApplication application) {
        String username = System.getProperty(GLOBAL_PROXY_USERNAME);
        String password = System.getProperty(GLOBAL_PROXY_PASSWORD);
        ProxyAuthenticator auth = new ProxyAuthenticator(username, password);
        // The default is replaced only when both properties are non-empty; otherwise the
        // authenticator built above is dropped and the existing default stays.
        if (!StringUtils.isEmpty(username) && !StringUtils.isEmpty(password)) {
            Authenticator.setDefault(auth);
        }

    }



}
