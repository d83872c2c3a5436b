/*
 * Runs HttpUtils against a local TestHttpServer and checks what each request sends and which
 * callbacks fire. The server echoes the method, URI, content type and body, so each assertion on
 * data reads back exactly what the library sent, and lastHeaders shows the request headers.
 * Requests are asynchronous, so call and the download tests wait until onFinish is recorded before
 * asserting. A fresh server starts before each test and stops after it.
 */
package cn.syritra.applib.http;

import com.brilevel.fumes.AppTestBase;
import com.lzy.okgo.exception.HttpException;

import cn.syritra.applib.http.exception.HttpErrors;
import cn.syritra.applib.http.exception.LibHttpCancelException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class HttpUtilsTest extends AppTestBase {
    private TestHttpServer web;
    /**
     * A shared request tag; cancelling by it must not touch requests made with another tag.
     */
    private final Object tag = new Object();

    @Before
    public void startWeb() throws Exception {
        web = new TestHttpServer();
    }

    @After
    public void stopWeb() {
        web.stop();
    }

    /** Records the calls the library makes; sends a token header and the saved cookie like the app's callbacks. */
    static class Json extends LibJsonCallback {
        final List<String> calls = new ArrayList<>();
        String data;
        Throwable error;

        /**
         * Every request sends token t1. withCookieInStart adds the cookie saved by an earlier
         * takeCookieInSuccess, if there is one.
         */
        @Override public void onStart(Object tag, Map<String, String> headers, String url) {
            calls.add("start");
            headers.put("token", "t1");
            withCookieInStart();
        }

        @Override public void onNext(String data) { calls.add("next"); this.data = data; }

        @Override public void onError(Throwable t) { calls.add("error"); error = t; }

        @Override public void onFinish() { calls.add("finish"); }
    }

    static class Download extends LibFileCallback {
        final List<String> calls = new ArrayList<>();
        File file;
        long total, current;

        Download(File dir) { super(dir.getPath(), "f.bin"); }

        @Override public void onStart(Object tag, Map<String, String> headers, String url) { calls.add("start"); }

        @Override public void onNext(File file) { calls.add("next"); this.file = file; }

        @Override public void onError(Throwable t) { calls.add("error"); }

        @Override public void onFinish() { calls.add("finish"); }

        @Override public void progress(long totalSize, long currentSize) { total = totalSize; current = currentSize; }
    }

    /**
     * Runs one request with a new callback and waits until its finish callback has been recorded.
     */
    private static Json call(Consumer<Json> request) {
        Json cb = new Json();
        request.accept(cb);
        waitFor(() -> cb.calls.contains("finish"));
        return cb;
    }

    private static Map<String, String> map(String... kv) {
        Map<String, String> m = new HashMap<>();
        // Pairs keys and values from alternating arguments, so map("page", "2") gives {page=2}. An
        // odd count would throw at kv[i + 1].
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    @Test
    public void getPostJsonAndCookies() {
        Json get = call(cb -> HttpUtils.get(tag, web.url("/list"), map("page", "2"), cb));
        assertEquals(asList("start", "next", "finish"), get.calls);
        // GET sends its params in the query and no content type, so the echo shows null and an
        // empty body.
        assertEquals("GET /list?page=2|null|", get.data);
        assertEquals("t1", web.lastHeaders.getFirst("token"));
        // The status code and response headers are read back through the success callback.
        assertEquals(200, get.getCodeInSuccess());
        assertEquals("yes", get.getHeaderValueInSuccess("X-Echo"));
        // Saves the sid=abc cookie from this response so that the next request's onStart sends it.
        get.takeCookieInSuccess();

        Json post = call(cb -> HttpUtils.post(tag, web.url("/login"), map("loginName", "xc01"), cb));
        assertEquals("POST /login|application/x-www-form-urlencoded|loginName=xc01", post.data);
        // The login request carried the cookie saved from the GET.
        assertEquals("sid=abc", web.lastHeaders.getFirst("Cookie"));
        // A null params map still posts as a form, with an empty body.
        assertEquals("POST /logout|application/x-www-form-urlencoded|",
                call(cb -> HttpUtils.post(tag, web.url("/logout"), null, cb)).data);

        Map<String, Object> body = new HashMap<>();
        body.put("n", 2);
        // json sends the map serialised as JSON, with a utf-8 content type.
        assertEquals("POST /add|application/json;charset=utf-8|{\"n\":2}",
                call(cb -> HttpUtils.json(tag, web.url("/add"), body, cb)).data);
    }

    @Test
    public void uploads() throws Exception {
        File a = new File(tempDir(), "a.jpg"), b = new File(tempDir(), "b.png");
        Files.write(a.toPath(), "AAA".getBytes());
        Files.write(b.toPath(), "BBB".getBytes());

        String one = call(cb -> HttpUtils.upload(tag, web.url("/uploadImg"), map("id", "7"),
                Collections.singletonMap("file", a), cb)).data;
        assertTrue(one, one.startsWith("POST /uploadImg|multipart/form-data"));
        // The multipart body holds the form field before the file part, with the file's name and
        // content.
        assertTrue(one, one.matches("(?s).*name=\"id\".*7.*name=\"file\"; filename=\"a.jpg\".*AAA.*"));

        // Several files share the part name mfile and are sent in list order.
        String many = call(cb -> HttpUtils.upload(tag, web.url("/uploadImgs"), null, "mfile", asList(a, b), cb)).data;
        assertTrue(many, many.matches("(?s).*name=\"mfile\"; filename=\"a.jpg\".*AAA.*name=\"mfile\"; filename=\"b.png\".*BBB.*"));

        // A single file with no params goes out as the raw body, with content type image/jpeg.
        assertEquals("POST /raw|image/jpeg|AAA", call(cb -> HttpUtils.upload(tag, web.url("/raw"), a, cb)).data);
    }

    @Test
    public void downloadsWriteTheFileWithProgress() throws Exception {
        File dir = new File(tempDir(), "dl");
        Download get = new Download(dir);
        // The download writes to dir/f.bin, as given to the Download constructor.
        HttpUtils.download(tag, web.url("/file"), map("v", "1"), get);
        waitFor(() -> get.calls.contains("finish"));
        assertEquals(asList("start", "next", "finish"), get.calls);
        assertEquals(new File(dir, "f.bin"), get.file);
        assertArrayEquals(TestHttpServer.FILE, Files.readAllBytes(get.file.toPath()));
        // The last progress call reports total and current both equal to the 100000 bytes sent.
        assertEquals(TestHttpServer.FILE.length, get.total);
        assertEquals(get.total, get.current);

        // The file is deleted so the POST download can be seen writing it again.
        get.file.delete();
        Download post = new Download(dir);
        HttpUtils.downloadPost(tag, web.url("/file"), map("v", "2"), post);
        waitFor(() -> post.calls.contains("finish"));
        assertEquals(TestHttpServer.FILE.length, post.file.length());
        // downloadPost sends its params as a form.
        assertEquals("application/x-www-form-urlencoded", web.lastHeaders.getFirst("Content-Type"));
    }

    @Test
    public void cancelAndHttpErrorReachOnError() {
        Object other = new Object();
        Json cancelled = new Json(), kept = new Json();
        // Both requests go to /slow, which answers after one second, so the cancel runs while they
        // are in flight.
        HttpUtils.get(tag, web.url("/slow"), null, cancelled);
        HttpUtils.get(other, web.url("/slow"), null, kept);
        HttpUtils.cancel(tag);
        waitFor(() -> cancelled.calls.contains("finish") && kept.calls.contains("finish"));
        // A cancelled call still ends with onFinish after onError, carrying a
        // LibHttpCancelException.
        assertEquals(asList("start", "error", "finish"), cancelled.calls);
        assertTrue(cancelled.error instanceof LibHttpCancelException);
        // The request under the other tag completes normally.
        assertEquals("GET /slow|null|", kept.data);

        Json failed = call(cb -> HttpUtils.post(tag, web.url("/err"), null, cb));
        assertEquals(asList("start", "error", "finish"), failed.calls);
        // A 500 reply reaches onError as an HttpException with that code, and onNext is never
        // called.
        assertEquals(500, ((HttpException) failed.error).code());
        assertNull(failed.data);

        HttpErrors.dealError(cancelled.error);
        // Cancellation shows no toast, while a server error shows 服务器异常.
        assertNull(toast());
        HttpErrors.dealError(failed.error);
        assertEquals("服务器异常", toast());
    }

    /**
     * The app's cache directory under Robolectric serves as scratch space for upload and download
     * files.
     */
    private static File tempDir() {
        return org.robolectric.RuntimeEnvironment.getApplication().getCacheDir();
    }
}
