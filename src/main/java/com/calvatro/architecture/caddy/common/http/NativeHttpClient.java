/*
 * Sends a string as a UTF-8 text/plain POST over HttpURLConnection and returns the whole response
 * body decoded as UTF-8.
 */
package com.calvatro.architecture.caddy.common.http;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * 基于 HttpURLConnection 的简单 http 客户端
 */
public class NativeHttpClient {

    /**
     * 以 UTF-8 post body，返回响应内容；失败时抛出异常
     */
    public static String doPost(String url, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");
            // The body stream is closed before the response is read, so the request is complete
            // when getInputStream sends it.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            // For a status of 400 or above, HttpURLConnection throws IOException here, so the
            // caller gets an exception instead of an error body.
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } finally {
            // This runs after success and after failure alike, so the connection is always
            // released.
            connection.disconnect();
        }
    }
}
