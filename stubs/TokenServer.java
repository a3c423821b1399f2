// Stand-in for the app's OAuth2 token server (a sign-in service that can't be had here).
// Run: java stubs/TokenServer.java [port] [expires_in seconds]   (defaults 8080 and 3600)
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.UUID;

import static java.nio.charset.StandardCharsets.UTF_8;

public class TokenServer {

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String expiresIn = args.length > 1 ? args[1] : "3600";
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/oauth/token", exchange -> {
            String form = "&" + new String(exchange.getRequestBody().readAllBytes(), UTF_8) + "&";
            int status = 400;
            String body = "{\"error\":\"invalid_request\"}";
            // Any non-empty username and password get a token here, since the credentials are
            // never checked; a real password-grant token server rejects wrong ones.
            if (exchange.getRequestMethod().equals("POST") && form.contains("&grant_type=password&")
                    && form.matches(".*&username=[^&]+&.*") && form.matches(".*&password=[^&]+&.*")) {
                String token = UUID.randomUUID().toString();
                System.out.println("issued " + token);
                status = 200;
                body = "{\"access_token\":\"" + token + "\",\"token_type\":\"bearer\",\"expires_in\":" + expiresIn + "}";
            }
            exchange.sendResponseHeaders(status, body.length());
            exchange.getResponseBody().write(body.getBytes(UTF_8));
            exchange.close();
        });
        server.start();
    }
}
