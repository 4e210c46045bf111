/*
 * Runs SharedCallback in each of its wrapped kinds, passing the wrapped object to the constructor
 * and then calling the matching interface method, and checks the results against a real HTTP
 * server, Android cursors, task results and files. The local HttpServer records the method, the
 * headers and the decompressed body of the latest request in seen, then answers by path: gzip JSON
 * on /ok, a 302 with a Location on /moved, and 404 otherwise. Each test starts and stops its own
 * server, and the temporary folder gives the file test a fresh root.
 */
package com.dalronor.directions.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.database.MatrixCursor;

import com.google.android.gms.tasks.Tasks;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import app.callback.SharedCallback;
import n4.d_2;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** SharedCallback's library kinds, each handed what its library caller hands it (stubs/ types). */
@RunWith(RobolectricTestRunner.class)
public class TransportCallbacksTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private HttpServer server;
    /**
     * Synchronized because the server handler writes from its own thread while the test thread
     * reads.
     */
    private final Map<String, String> seen = Collections.synchronizedMap(new HashMap<>());

    @Before
    public void startServer() throws Exception {
        // Port 0 picks a free port, which getAddress reports later.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            seen.put("method", ex.getRequestMethod());
            seen.put("encoding", ex.getRequestHeaders().getFirst("Content-Encoding"));
            seen.put("key", ex.getRequestHeaders().getFirst("X-Goog-Api-Key"));
            // Every request body is read as gzip, so a plain body would fail here and leave seen
            // without a body.
            seen.put("body", new String(new GZIPInputStream(ex.getRequestBody()).readAllBytes(), StandardCharsets.UTF_8));
            String path = ex.getRequestURI().getPath();
            if (path.equals("/ok")) {
                ex.getResponseHeaders().add("Content-Encoding", "gzip");
                ex.sendResponseHeaders(200, 0);
                try (OutputStream out = new GZIPOutputStream(ex.getResponseBody())) {
                    // The extra "other" key checks that only nextRequestWaitMillis is taken from
                    // the reply.
                    out.write("{\"other\":1,\"nextRequestWaitMillis\":1234}".getBytes(StandardCharsets.UTF_8));
                }
            } else {
                if (path.equals("/moved")) ex.getResponseHeaders().add("Location", "http://127.0.0.1/next");
                // A length of -1 sends no body.
                ex.sendResponseHeaders(path.equals("/moved") ? 302 : 404, -1);
            }
            ex.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private d_2.b_2 upload(String path, Object payload, String key) throws Exception {
        URL url = new URL("http://127.0.0.1:" + server.getAddress().getPort() + path);
        return upload(url, payload, key);
    }

    private static d_2.b_2 upload(URL url, Object payload, String key) {
        // The 5000 and a new l7.d_2 go to the d_2 constructor; the result is cast back to d_2.b_2
        // so that its a, b and c fields can be read.
        return (d_2.b_2) new SharedCallback(new d_2(new l7.d_2(), 5000)).apply(new d_2.a_2(url, payload, key));
    }

    @Test
    public void uploadPostsGzipJsonWithKeyAndReadsNextRequestWait() throws Exception {
        d_2.b_2 result = upload("/ok", Map.of("events", List.of(1, 2)), "key-1");
        // For /ok the test expects status 200, no redirect address and a wait of 1234 taken from
        // the reply.
        assertEquals(200, result.a);
        assertNull(result.b);
        assertEquals(1234L, result.c);
        assertEquals("POST", seen.get("method"));
        assertEquals("gzip", seen.get("encoding"));
        assertEquals("key-1", seen.get("key"));
        // The map payload arrives as compact JSON once the request's gzip has been undone.
        assertEquals("{\"events\":[1,2]}", seen.get("body"));
    }

    @Test
    public void uploadRedirectGivesAddressOtherCodesTheCodeAlone() throws Exception {
        d_2.b_2 moved = upload("/moved", List.of(), null);
        assertEquals(302, moved.a);
        assertEquals(new URL("http://127.0.0.1/next"), moved.b);
        // A null key sends no X-Goog-Api-Key header.
        assertNull(seen.get("key"));
        d_2.b_2 missing = upload("/missing", List.of(), null);
        assertEquals(404, missing.a);
        assertNull(missing.b);
        // A 404 gives only the code, with no address and a wait of 0.
        assertEquals(0L, missing.c);
    }

    @Test
    public void failedSendGives500WhenUnreachableAnd400WhenUnencodable() throws Exception {
        int closedPort;
        // Binding to port 0 and closing at once leaves a port with nothing listening, so the
        // connection is refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        assertEquals(500, upload(new URL("http://127.0.0.1:" + closedPort + "/ok"), List.of(), null).a);
        // A bare Object cannot be written as JSON, and that failure is reported as 400, unlike the
        // 500 for a refused connection.
        assertEquals(400, upload("/ok", new Object(), null).a);
    }

    @Test
    public void storeWorkProviderAndLatchCallbacks() throws Exception {
        p4.i_2 first = new p4.i_2("cct");
        p4.i_2 second = new p4.i_2("fcm");
        v4.c_2 store = new v4.c_2() {
            @Override public int b() {
                return 3;
            }

            @Override public Iterable<p4.i_2> z() {
                return List.of(first, second);
            }
        };
        // Wrapping the store runs its b(), so execute returns 3.
        assertEquals(3, new SharedCallback(store).execute());
        List<String> scheduled = new ArrayList<>();
        // Wrapping u4.l_2 calls the given lambda once for each context from z(), with 1 as the
        // attempt, and execute returns null.
        assertNull(new SharedCallback(new u4.l_2(store, (context, attempt) -> scheduled.add(context.a + attempt))).execute());
        assertEquals(List.of("cct1", "fcm1"), scheduled);

        t6.b_2 proxy = new t6.b_2();
        t6.a_2 component = new t6.a_2() { };
        new SharedCallback(proxy).a(() -> component);
        // The supplier's component ends up in the proxy's b.
        assertSame(component, proxy.b.get());

        CountDownLatch latch = new CountDownLatch(1);
        new SharedCallback(latch).then(Tasks.forException(new Exception("failed")));
        // then counts the latch down even though the task failed.
        assertEquals(0, latch.getCount());
    }

    @Test
    public void cursorRowsGroupedById() {
        MatrixCursor cursor = new MatrixCursor(new String[] {"id", "key", "value"});
        cursor.addRow(new Object[] {1L, "a", "1"});
        cursor.addRow(new Object[] {2L, "b", "2"});
        cursor.addRow(new Object[] {1L, "c", "3"});
        // The group for id 1 is seeded first, to check that rows are added to the existing set
        // rather than replacing it.
        Map<Long, Set<Object>> groups = new HashMap<>();
        groups.put(1L, new HashSet<>(Set.of(new v4.l_2.c_2("old", "0", null))));
        new SharedCallback(groups).apply(cursor);
        // Rows 1 and 3 share id 1 and join the seeded entry; each row becomes a c_2 of its key and
        // value, with a null third part.
        assertEquals(Set.of(new v4.l_2.c_2("old", "0", null), new v4.l_2.c_2("a", "1", null),
                new v4.l_2.c_2("c", "3", null)), groups.get(1L));
        assertEquals(Set.of(new v4.l_2.c_2("b", "2", null)), groups.get(2L));
    }

    @Test
    public void sentSessionFilesDeletedOnlyOnSuccess() throws Exception {
        b7.e_2 files = new b7.e_2(tmp.getRoot());
        // There is one file in each of the directories c, d and e, all with the s1 prefix; the s2
        // file belongs to another session.
        File[] session = {new File(files.c, "s1_a"), new File(files.d, "s1_b"), new File(files.e, "s1_c")};
        File other = new File(files.c, "s2_a");
        for (File f : session) assertTrue(f.createNewFile());
        assertTrue(other.createNewFile());
        SharedCallback continuation = new SharedCallback(new w6.k0_2(files));

        // A failed task returns false and deletes nothing.
        assertEquals(false, continuation.then(Tasks.forException(new Exception("not sent"))));
        assertTrue(session[0].exists());
        // A result naming session "s1" returns true and deletes every s1 file in all three
        // directories, leaving s2_a.
        assertEquals(true, continuation.then(Tasks.forResult(new w6.z_2("s1"))));
        for (File f : session) assertFalse(f.exists());
        assertTrue(other.exists());
    }
}
