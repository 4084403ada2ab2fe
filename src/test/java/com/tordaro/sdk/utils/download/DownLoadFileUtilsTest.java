/*
 * Tests DownLoadFileUtils against a local JDK HttpServer serving 5000 seeded random bytes. A fresh
 * file is downloaded whole, and a file holding the first 1000 bytes is resumed with a Range
 * request. A stop before start reports cancel, and a server that ignores Range must still leave a
 * correct file. Every GET and callback is appended to events, which the last assert compares in
 * order as one list.
 */
package com.tordaro.sdk.utils.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DownLoadFileUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Callbacks and the server's handler add entries from their own threads, hence a thread-safe
     * list.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    /**
     * Holds the thread that reported success, so download can wait for it to end.
     */
    private Thread worker;

    @Test
    public void downloadsWholeThenResumesWithRange() throws Exception {
        byte[] data = new byte[5000];
        // Seed 1 gives the same bytes on every run.
        new Random(1).nextBytes(data);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/game.zip", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            // "?whole": a server that ignores Range
            boolean ranged = range != null && exchange.getRequestURI().getQuery() == null;
            // The prefix "bytes=" is 6 characters, so "bytes=1000-5000" yields 1000 as the start
            // offset.
            int from = ranged ? Integer.parseInt(range.substring(6, range.indexOf('-'))) : 0;
            // HEAD answers only the length, and -1 means no body. HEAD requests are not logged, so
            // events lists only GETs.
            if ("HEAD".equals(exchange.getRequestMethod())) {
                exchange.getResponseHeaders().set("Content-Length", "" + data.length);
                exchange.sendResponseHeaders(200, -1);
            } else {
                events.add("GET " + range);
                // A ranged GET from 1000 gets 206 with 4000 bytes. Any other GET gets 200 with all
                // 5000 bytes, starting from offset 0.
                exchange.sendResponseHeaders(ranged ? 206 : 200, data.length - from);
                exchange.getResponseBody().write(data, from, data.length - from);
            }
            exchange.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/game.zip";
        File whole = new File(tmp.getRoot(), "whole.zip");
        // No partial file exists, so the GET carries no Range and logs "GET null".
        download(url, whole, false);
        assertArrayEquals(data, Files.readAllBytes(whole.toPath()));

        File part = tmp.newFile("part.zip");
        Files.write(part.toPath(), Arrays.copyOf(data, 1000));
        // The file already holds 1000 bytes, so the request must ask for bytes=1000-5000 and
        // append the rest.
        download(url, part, false);
        assertArrayEquals(data, Files.readAllBytes(part.toPath()));
        // Here the file is already complete, and the expected events are cancel then success with
        // no GET.
        download(url, part, true);
        Files.write(part.toPath(), Arrays.copyOf(data, 1000));
        // The query makes the server ignore Range and send all 5000 bytes with 200. The file must
        // then equal data, not 1000 bytes followed by 5000.
        download(url + "?whole", part, false);
        assertArrayEquals(data, Files.readAllBytes(part.toPath()));
        server.stop(0);
        assertEquals(Arrays.asList("GET null", "success", "GET bytes=1000-5000", "success", "cancel", "success",
                "GET bytes=1000-5000", "success"), events);
    }

    /**
     * Starts a download, optionally stops it at once, then waits up to 10 seconds for success.
     * Only downLoadSuccess counts down the latch, so a run that ends in fail or cancel alone fails
     * the await.
     */
    private void download(String url, File file, boolean stop) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        DownLoadFileUtils utils = new DownLoadFileUtils();
        utils.startDownLoad(url, file, new DownLoadFileUtils.DownLoadFileCallBack() {
            public void downLoadSuccess() {
                events.add("success");
                worker = Thread.currentThread();
                done.countDown();
            }

            public void downLoadFail() {
                events.add("fail");
            }

            public void downLoading(int pFileLength, int pCurrLength) {
            }

            public void downLoadCancel() {
                events.add("cancel");
            }
        });
        if (stop) {
            utils.stopDownLoad(); // before the download has begun
        }
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // Waits for the thread that reported success to end, so nothing still touches the file
        // when the next step reads or rewrites it.
        worker.join();
    }
}
