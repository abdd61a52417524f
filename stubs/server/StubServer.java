/*
 * Stands in for the app's server, which can't be had here. A small HTTP server on this machine's
 * loopback that keeps its state in memory (one account, its schedules, and whatever the route
 * files add) and answers the app's form requests in the JSON shapes the callbacks read, with the
 * texts the app decrypts encrypted as CipherHelper expects. Requests are handled one at a time on
 * the server's dispatcher thread, so the state needs no locks.
 *
 * Run: StubServer.start(port) from a test or run (0 = any free port), or main (port from args,
 * default 8765). Each route file registers its paths with one line in the constructor. The
 * pictures that replies name (promo/S10.png) are PNG files kept beside this class.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class StubServer {
    /** Answers one request path; params are the decoded form fields of a known account's request. */
    public interface Route {
        JSONObject handle(Map<String, String> params) throws Exception;
    }

    /** The one account the server knows; its balance fields go with every data reply. */
    public static class Account {
        public String id = "AG0001", authKey = "KEY0001", nama = "Budi", level = "R";
        public long saldo = 1250000, komisi = 15000, poin = 120;
        public String saldoewallet = "0", saldoewallet2 = "0", saldoewallet3 = "0", saldoewallet4 = "0", saldoewallet5 = "0";
        public String flashnews = "Selamat datang, agen";
    }

    private static final String APP_KEY = "payment-app-key";
    private static final SecureRandom RANDOM = new SecureRandom();

    public final Account account = new Account();
    private final Map<String, Route> routes = new HashMap<>();
    private final HttpServer http;

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        try {
            ScheduleRoutes.register(this);
            PaymentRoutes.register(this);
            ReceiptRoutes.register(this);
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port);
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("Stub server at http://127.0.0.1:" + server.port() + "/");
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Registers the handler of a path (without the leading slash), such as "jadwal". */
    public void route(String path, Route route) {
        routes.put(path, route);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String file = exchange.getRequestURI().getPath().replaceFirst("^/", "");
        try (InputStream picture = file.endsWith(".png") ? StubServer.class.getResourceAsStream(file) : null) {
            if (picture != null) {
                byte[] png = picture.readAllBytes();
                exchange.getResponseHeaders().set("Content-Type", "image/png");
                exchange.sendResponseHeaders(200, png.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(png);
                }
                return;
            }
        }
        JSONObject reply;
        int code = 200;
        try {
            Map<String, String> params = form(exchange.getRequestBody());
            String path = exchange.getRequestURI().getPath().replaceFirst("^/", "");
            Route route = routes.get(path);
            if (route == null) {
                code = 404;
                reply = new JSONObject().put("0001", "01").put("0101", enc("Permintaan " + path + " tidak dikenal"));
            } else if (!account.id.equals(params.get("iduser")) || !account.authKey.equals(params.get("authkey"))) {
                reply = unknownUser(params);
            } else {
                reply = route.handle(params);
            }
        } catch (Exception e) {
            code = 500;
            reply = new JSONObject();
            try {
                reply.put("0001", "01").put("0101", enc("Kesalahan server: " + e));
            } catch (Exception ignored) {
            }
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> form(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        Map<String, String> params = new HashMap<>();
        for (String pair : bytes.toString("UTF-8").split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return params;
    }

    /** The forced-logout shape ("04") for a request whose user or key the server does not know. */
    public JSONObject unknownUser(Map<String, String> params) throws Exception {
        return new JSONObject().put("0001", "04")
                .put("0101", enc("Sesi berakhir"))
                .put("0102", enc("Akun " + params.getOrDefault("iduser", "") + " tidak dikenal atau kunci tidak cocok. Silakan masuk lagi."));
    }

    /** A data reply: status 0001 and the account's balance fields. */
    public JSONObject reply(String status) throws Exception {
        return new JSONObject().put("0001", status)
                .put("level", account.level).put("saldo", String.valueOf(account.saldo))
                .put("saldoewallet", account.saldoewallet).put("saldoewallet2", account.saldoewallet2)
                .put("saldoewallet3", account.saldoewallet3).put("saldoewallet4", account.saldoewallet4)
                .put("saldoewallet5", account.saldoewallet5).put("komisi", String.valueOf(account.komisi))
                .put("poin", String.valueOf(account.poin)).put("nama", account.nama).put("flashnews", account.flashnews);
    }

    /** A data reply with status "01" and the encrypted reason under 0101. */
    public JSONObject failure(String reason) throws Exception {
        return reply("01").put("0101", enc(reason));
    }

    /** The first of the names that the request lacks or leaves empty, or null when it has them all. */
    public static String missing(Map<String, String> params, String... names) {
        for (String name : names) {
            String value = params.get(name);
            if (value == null || value.isEmpty()) return name;
        }
        return null;
    }

    /** Encrypts under the app's key, as CipherHelper.decrypt(data, "") reads it. */
    public static String enc(String text) throws Exception {
        return enc(text, "");
    }

    /** Base64 of a random 16-byte IV and the AES/CBC/PKCS5 cipher text under SHA-256 of the key. */
    public static String enc(String text, String key) throws Exception {
        byte[] secret = MessageDigest.getInstance("SHA-256")
                .digest((key == null || key.isEmpty() ? APP_KEY : key).getBytes(StandardCharsets.UTF_8));
        byte[] iv = new byte[16];
        RANDOM.nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(secret, "AES"), new IvParameterSpec(iv));
        byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        byte[] out = new byte[16 + sealed.length];
        System.arraycopy(iv, 0, out, 0, 16);
        System.arraycopy(sealed, 0, out, 16, sealed.length);
        return Base64.getEncoder().encodeToString(out);
    }
}
