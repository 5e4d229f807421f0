/*
 * Stand-in for the licence server, not the real one. It always refuses: to each POSTed ticket it
 * answers a licence that expired at the ticket's curtime, with crashWhenExpire=true.
 * Run as: java stubs/LicenseServer.java PORT
 */
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LicenseServer {

    private static final Pattern CURTIME = Pattern.compile("'curtime':(\\d+)");

    public static void main(String[] args) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            Matcher ticket = CURTIME.matcher(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            long expireData = ticket.find() ? Long.parseLong(ticket.group(1)) : System.currentTimeMillis();
            byte[] answer = ("expireData=" + expireData + "\ncrashWhenExpire=true\n").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        System.out.println("licence server stand-in on http://127.0.0.1:" + args[0] + "/");
    }
}
