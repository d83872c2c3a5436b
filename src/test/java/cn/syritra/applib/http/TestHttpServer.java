/*
 * Binds to a free port chosen by the system (port 0) and serves every path from one handler. The
 * handler runs on a cached thread pool, so slow and normal requests proceed at the same time. url
 * builds addresses from the bound port, and stop ends both the server and its threads.
 */
package cn.syritra.applib.http;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A small HTTP server on 127.0.0.1 for the library's own tests. /err answers 500, /slow answers after 1 s,
 * /file sends FILE; any other path answers "METHOD URI|content-type|body" with a cookie and an X-Echo header.
 * The last request's headers are kept (lastHeaders).
 */
public class TestHttpServer {
    public static final byte[] FILE = new byte[100000];

    static {
        // Each byte is its index cut to 8 bits, giving a repeating 0 to 255 pattern (index 256 is
        // 0 again) that tests compare in full.
        for (int i = 0; i < FILE.length; i++) FILE[i] = (byte) i;
    }

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    /**
     * volatile because handler threads write it while test threads read it.
     */
    public volatile com.sun.net.httpserver.Headers lastHeaders;

    public TestHttpServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.setExecutor(pool);
        http.createContext("/", ex -> {
            lastHeaders = ex.getRequestHeaders();
            ByteArrayOutputStream in = new ByteArrayOutputStream();
            try (InputStream is = ex.getRequestBody()) {
                byte[] buf = new byte[8192];
                // The body is drained fully so the echo, including any form or multipart data, is
                // complete.
                for (int n; (n = is.read(buf)) != -1; ) in.write(buf, 0, n);
            }
            String path = ex.getRequestURI().getPath();
            // Starts as FILE. Only /file keeps it; every other path replaces it with the echo.
            byte[] out = FILE;
            int code = 200;
            // /err and /slow still receive the echo text, with status 500 or after a one-second
            // delay.
            if (path.equals("/err")) code = 500;
            if (path.equals("/slow")) sleep();
            if (!path.equals("/file")) {
                // ISO-8859-1 maps each byte to one char and back, so raw multipart bytes come back
                // unchanged.
                out = (ex.getRequestMethod() + " " + ex.getRequestURI() + "|" + lastHeaders.getFirst("Content-Type")
                        + "|" + in.toString("ISO-8859-1")).getBytes("ISO-8859-1");
                ex.getResponseHeaders().add("Set-Cookie", "sid=abc");
                ex.getResponseHeaders().add("X-Echo", "yes");
            }
            // The exact length is given, so the response is sent with a Content-Length rather than
            // chunked.
            ex.sendResponseHeaders(code, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            } catch (IOException ignored) { // the client hung up (a cancelled call)
            }
        });
        http.start();
    }

    private static void sleep() {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException ignored) {
        }
    }

    public String url(String path) {
        return "http://127.0.0.1:" + http.getAddress().getPort() + path;
    }

    public void stop() {
        // stop(0) closes at once without waiting for open exchanges, then shutdownNow interrupts
        // the pool's threads.
        http.stop(0);
        pool.shutdownNow();
    }
}
