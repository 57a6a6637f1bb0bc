/*
 * Uploads live only in memory, in a concurrent map shared by the handler threads and keyed by the
 * part's file name, so a second upload under one name replaces the first. The handler threads are
 * daemons, so the server does not keep the JVM alive. The search handler reports its outcome in a
 * JSON status (0 found, 1 the fetch did not answer 200, 2 an exception) while the HTTP code stays
 * 200.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's server and for the image-search service, which can't be reached here: a JDK
 * HttpServer on 127.0.0.1 at a port it picks, for the tests and the start (never part of the app).
 * As the app's server it stores what POST /uploadImg sends (multipart, part "file") and serves it under
 * /images/searchimg/name, and serves the policy pages; as the search service, POST /upload with
 * image=address fetches that address and answers with a result page named by the SHA-1 of the bytes.
 */
public class StubServer {
    private static String sBase;
    private static final Map<String, byte[]> sImages = new ConcurrentHashMap<>();

    /** Starts the server once and points the app's address settings at it; returns its address. */
    public static synchronized String start() throws IOException {
        if (sBase != null) {
            return sBase;
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        sBase = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/uploadImg", StubServer::uploadImg);
        server.createContext("/images/searchimg/", exchange -> {
            byte[] bytes = sImages.get(exchange.getRequestURI().getPath().substring("/images/searchimg/".length()));
            reply(exchange, bytes == null ? 404 : 200, bytes == null ? new byte[0] : bytes);
        });
        server.createContext("/private.html", exchange -> reply(exchange, 200, page("隐私政策")));
        server.createContext("/server.html", exchange -> reply(exchange, 200, page("服务协议")));
        server.createContext("/upload", StubServer::search);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "stub-server");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
        System.setProperty("xysearchimg.host", sBase);
        System.setProperty("xysearchimg.img", sBase + "/images/searchimg/");
        System.setProperty("xysearchimg.search", sBase + "/upload");
        return sBase;
    }

    private static byte[] page(String title) {
        return ("<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1></body></html>")
                .getBytes(StandardCharsets.UTF_8);
    }

    private static void uploadImg(HttpExchange exchange) throws IOException {
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] boundary = ("\r\n--" + type.substring(type.indexOf("boundary=") + 9)).getBytes(StandardCharsets.ISO_8859_1);
        int part = indexOf(body, "filename=\"".getBytes(StandardCharsets.ISO_8859_1), 0);
        if (part < 0) {
            reply(exchange, 400, "no file".getBytes(StandardCharsets.UTF_8));
            return;
        }
        int nameEnd = indexOf(body, "\"".getBytes(StandardCharsets.ISO_8859_1), part + 10);
        String name = new String(body, part + 10, nameEnd - part - 10, StandardCharsets.UTF_8);
        int start = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), nameEnd) + 4;
        int end = indexOf(body, boundary, start);
        byte[] bytes = new byte[end - start];
        System.arraycopy(body, start, bytes, 0, bytes.length);
        sImages.put(name, bytes);
        reply(exchange, 200, name.getBytes(StandardCharsets.UTF_8));
    }

    private static void search(HttpExchange exchange) throws IOException {
        String image = null;
        for (String pair : new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8).split("&")) {
            if (pair.startsWith("image=")) {
                image = URLDecoder.decode(pair.substring(6), "UTF-8");
            }
        }
        String json = "{\"status\":1,\"msg\":\"image not found\"}";
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(image).openConnection();
            if (connection.getResponseCode() == 200) {
                StringBuilder sign = new StringBuilder();
                for (byte b : MessageDigest.getInstance("SHA-1").digest(readAll(connection.getInputStream()))) {
                    sign.append(String.format("%02x", b));
                }
                json = "{\"status\":0,\"data\":{\"url\":\"" + sBase + "/s?sign=" + sign + "\"}}";
            }
        } catch (Exception e) {
            json = "{\"status\":2,\"msg\":\"" + e.getClass().getSimpleName() + "\"}";
        }
        reply(exchange, 200, json.getBytes(StandardCharsets.UTF_8));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void reply(HttpExchange exchange, int code, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
