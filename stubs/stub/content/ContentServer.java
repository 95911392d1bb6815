/*
 * Stand-in for the app's content servers (the program-list, search, live-channel and "eagleData"
 * services behind the DOMAIN_* hosts), which cannot be had. It answers every request of the HTTP
 * helpers from a small data set, content-data.json beside this file.
 */
package stub.content;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * A local content server: the JDK HTTP server on 127.0.0.1 at a free port. start() gives its base
 * URL, which the app is pointed at with DomainPool.setBaseUrl; stop() ends it.
 *
 * <p>Every host goes to this one server, so requests are told apart by path (the path values of
 * res/values/server.xml) and, at the root path "/" (the "eagleData" service), by the service
 * query parameter. /img/... answers a small generated PNG and /media/... an HLS playlist (see
 * ContentData.playlist), the URLs the data set's image and play addresses point at.
 */
public final class ContentServer {
    /** The data set when it is not on the class path: the file beside this source, from the project directory. */
    static final String DATA_FILE = "stubs/stub/content/content-data.json";

    private static HttpServer sServer;
    private static ExecutorService sExecutor;
    private static String sBaseUrl;
    /** The port of the last server, taken again when free, so addresses handed out stay good. */
    private static int sLastPort;

    private ContentServer() {
    }

    /** Starts the server (once; later calls give the same address) and returns "http://127.0.0.1:PORT". */
    public static synchronized String start() {
        if (sServer != null) {
            return sBaseUrl;
        }
        try {
            HttpServer server;
            try {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), sLastPort), 0);
            } catch (IOException portTaken) {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            }
            sLastPort = server.getAddress().getPort();
            String baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
            final ContentData data = new ContentData(readDataSet(), baseUrl);
            server.createContext("/", exchange -> handle(data, exchange));
            ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
                Thread thread = new Thread(runnable, "content-server");
                thread.setDaemon(true);
                return thread;
            });
            server.setExecutor(executor);
            server.start();
            sServer = server;
            sExecutor = executor;
            sBaseUrl = baseUrl;
            return baseUrl;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Stops the server; start() then opens a new one (at the same port when it is still free). */
    public static synchronized void stop() {
        if (sServer != null) {
            sServer.stop(0);
            sExecutor.shutdownNow();
            sServer = null;
            sExecutor = null;
            sBaseUrl = null;
        }
    }

    /** The base URL while the server runs, else null. */
    public static synchronized String getBaseUrl() {
        return sBaseUrl;
    }

    private static String readDataSet() throws IOException {
        InputStream in = ContentServer.class.getResourceAsStream("content-data.json");
        if (in == null) {
            return new String(Files.readAllBytes(new File(DATA_FILE).toPath()), StandardCharsets.UTF_8);
        }
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int count;
            while ((count = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, count);
            }
            return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    private static void handle(ContentData data, HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getRawPath();
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            if (path.startsWith("/img/")) {
                send(exchange, 200, "image/png", png(path));
                return;
            }
            if (path.startsWith("/media/")) {
                String playlist = data.playlist(decodePath(path), query);
                if (playlist == null) {
                    send(exchange, 404, "text/plain; charset=utf-8", "no such stream".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, "application/vnd.apple.mpegurl", playlist.getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            String answer = data.answer(decodePath(path), query);
            if (answer == null) {
                send(exchange, 404, "text/plain; charset=utf-8", ("no such request: " + exchange.getRequestURI())
                        .getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/json; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(exchange, 400, "text/plain; charset=utf-8", ("bad request: " + e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int code, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, body.length);
        OutputStream out = exchange.getResponseBody();
        try {
            out.write(body);
        } finally {
            out.close();
        }
    }

    /** Query parameters, decoded; of a name given twice the first value counts. */
    static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new LinkedHashMap<>();
        if (rawQuery == null || rawQuery.isEmpty()) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            query.putIfAbsent(name, value);
        }
        return query;
    }

    /** Decodes the %XX escapes of a path ("+" stays "+" in a path). */
    static String decodePath(String rawPath) {
        return URLDecoder.decode(rawPath.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    /** A 32x18 PNG of one colour picked from the path, so different images look different. */
    static byte[] png(String path) throws IOException {
        int width = 32;
        int height = 18;
        int hash = path.hashCode();
        int red = 64 + (hash & 0x7f);
        int green = 64 + ((hash >> 8) & 0x7f);
        int blue = 64 + ((hash >> 16) & 0x7f);
        byte[] raw = new byte[height * (1 + width * 3)];
        int pos = 0;
        for (int y = 0; y < height; y++) {
            raw[pos++] = 0;
            for (int x = 0; x < width; x++) {
                raw[pos++] = (byte) red;
                raw[pos++] = (byte) green;
                raw[pos++] = (byte) blue;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        byte[] chunk = new byte[1024];
        while (!deflater.finished()) {
            compressed.write(chunk, 0, deflater.deflate(chunk));
        }
        deflater.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        byte[] header = new byte[13];
        putInt(header, 0, width);
        putInt(header, 4, height);
        header[8] = 8;
        header[9] = 2;
        writeChunk(out, "IHDR", header);
        writeChunk(out, "IDAT", compressed.toByteArray());
        writeChunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void writeChunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] length = new byte[4];
        putInt(length, 0, data.length);
        out.write(length);
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        out.write(typeBytes);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        byte[] crcBytes = new byte[4];
        putInt(crcBytes, 0, (int) crc.getValue());
        out.write(crcBytes);
    }

    private static void putInt(byte[] target, int offset, int value) {
        target[offset] = (byte) (value >>> 24);
        target[offset + 1] = (byte) (value >>> 16);
        target[offset + 2] = (byte) (value >>> 8);
        target[offset + 3] = (byte) value;
    }
}
