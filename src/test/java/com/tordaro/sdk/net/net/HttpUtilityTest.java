/*
 * Tests HttpUtility and HeaderUtils against a loopback socket that replays raw HTTP responses, one
 * per accepted connection, in the order they are passed to serve. The first test expects a gzip
 * body to come back decompressed, and a 503 whose URL-encoded Exception header becomes the decoded
 * result. It then reads that 503's headers and copies them onto a new connection. The second test
 * covers a sized identity body, an unsized body, and an empty gzip body. Each connection a test
 * opens uses up the next canned response, so the calls and the serve arguments must stay matched.
 */
package com.tordaro.sdk.net.net;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;

import com.tordaro.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.util.zip.GZIPOutputStream;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilityTest {

    // raw answers: a JDK HttpServer would send "Content-encoding"
    private static String serve(byte[]... responses) throws Exception {
        ServerSocket server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        // Answers connections strictly one after another. An exception on one socket is swallowed,
        // so the remaining responses are still served.
        new Thread(() -> {
            for (byte[] response : responses) {
                try (Socket socket = server.accept()) {
                    socket.getOutputStream().write(response);
                    // Shutting output marks the end of bodies sent without Content-Length.
                    // Draining the request until the client hangs up keeps the socket open while
                    // the client still uses it.
                    socket.shutdownOutput();
                    socket.getInputStream().readAllBytes();
                } catch (Exception ignored) {
                }
            }
        }).start();
        return "http://127.0.0.1:" + server.getLocalPort() + "/";
    }

    @Test
    public void gzipBodyAndExceptionHeader() throws Exception {
        TestSupport.startGame();
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        zipped.write("HTTP/1.1 200 OK\r\nContent-Encoding: gzip\r\n\r\n".getBytes(UTF_8));
        // Closing the gzip stream writes its trailer before the bytes are read. Closing a
        // ByteArrayOutputStream has no effect, so toByteArray still works afterwards.
        try (GZIPOutputStream gz = new GZIPOutputStream(zipped)) {
            gz.write("{\"ret\":1,\"msg\":\"压缩\"}".getBytes(UTF_8));
        }
        // URLEncoder gives %-escaped UTF-8 with a plus for the space, and the result must come
        // back as the plain text.
        byte[] fail = ("HTTP/1.1 503 Busy\r\nException: " + URLEncoder.encode("订单 错误", "UTF-8") + "\r\n\r\n").getBytes(UTF_8);
        // Three connections use these: the gzip call, the failing call and extractHeaders. The
        // connection opened afterwards must never connect, since no response is left for it.
        String url = serve(zipped.toByteArray(), fail, fail);

        HttpCallResult ok = new HttpUtility().callHttpRequestAndResponse(url, "utf-8", "a=1", HttpUtility.HttpMethod.POST);
        assertEquals(200, ok.state);
        assertEquals("{\"ret\":1,\"msg\":\"压缩\"}", ok.result);
        HttpCallResult failed = new HttpUtility().callHttpRequestAndResponse(url, "utf-8", "a=1", HttpUtility.HttpMethod.POST);
        assertEquals(503, failed.state);
        assertEquals("订单 错误", failed.result);

        // Reading headers opens this connection, which takes the last 503 response.
        Header header = HeaderUtils.extractHeaders(new URL(url).openConnection());
        assertEquals("HTTP/1.1 503 Busy", header.getTopLine());
        // The first iterated header is Exception, so the status line is kept apart as the top
        // line.
        assertEquals("Exception", header.iterator().next().getKey());
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        HeaderUtils.setHeaders(conn, header);
        // Compares against the stored value rather than the decoded text, so this checks copying
        // only.
        assertEquals(header.iterator().next().getValue(), conn.getRequestProperty("Exception"));
    }

    @Test
    public void otherEncodingsUnsizedBodiesAndMessagelessErrors() throws Exception {
        TestSupport.startGame();
        // The first body, {"ret":1}, is exactly 9 bytes, matching its Content-Length.
        String url = serve("HTTP/1.1 200 OK\r\nContent-Encoding: identity\r\nContent-Length: 9\r\n\r\n{\"ret\":1}".getBytes(UTF_8),
                "HTTP/1.1 200 OK\r\n\r\n{\"ret\":1,\n\"msg\":\"多行\"}".getBytes(UTF_8),
                "HTTP/1.1 200 OK\r\nContent-Encoding: gzip\r\n\r\n".getBytes(UTF_8));
        HttpUtility http = new HttpUtility();
        assertEquals("{\"ret\":1}", http.callHttpRequestAndResponse(url, "utf-8", "a=1", HttpUtility.HttpMethod.POST).result);
        // The second response has no length, so its body runs until the socket is shut, and it
        // must keep its newline.
        assertEquals("{\"ret\":1,\n\"msg\":\"多行\"}", http.callHttpRequestAndResponse(url, "utf-8", "a=1", HttpUtility.HttpMethod.POST).result);
        // an empty gzip body ends in an EOFException that has no message
        assertEquals(HttpUtility.CALLRESULT_USER_ERROR, http.callHttpRequestAndResponse(url, "utf-8", "a=1", HttpUtility.HttpMethod.POST).state);
    }
}
