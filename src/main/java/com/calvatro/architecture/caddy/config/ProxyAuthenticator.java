/*
 * Answers every authentication request, whatever host or requestor type, with the same fixed
 * username and password.
 */
package com.calvatro.architecture.caddy.config;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

/**
 * 代理认证：以给定的用户名和密码应答认证请求
 */
public class ProxyAuthenticator extends Authenticator {

    private final String username;
    private final String password;

    public ProxyAuthenticator(String username, String password) {
        this.username = username;
        this.password = password;
    }

    @Override
    protected PasswordAuthentication getPasswordAuthentication() {
        // A new PasswordAuthentication is built on each request; a null password throws
        // NullPointerException.
        return new PasswordAuthentication(username, password.toCharArray());
    }
}
