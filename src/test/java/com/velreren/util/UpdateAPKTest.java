/*
 * Runs the APK updater against a local HTTP server that serves 64 KiB in 1 KiB chunks with a short
 * sleep between them. The slow pace lets a test pause mid-download, and each Range header is
 * recorded so a resumed request can be checked. Progress, pause, finish and failure arrive in Lua
 * as update.* events. Tests start on Wi-Fi and poll update_isDownloading rather than waiting on a
 * callback. The @After method turns wifi-only off, because that setting outlives a test.
 */
package com.velreren.util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sun.net.httpserver.HttpServer;
import com.velreren.demo.AppTest;
import com.velreren.demo.LuaConsole;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UpdateAPKTest extends AppTest {

    private static final byte[] APK = new byte[64 * 1024];
    private final List<String> ranges = new ArrayList<>();
    private HttpServer server;
    private String url;
    private String md5;

    @Before
    public void startServer() throws Exception {
        Arrays.fill(APK, (byte) 7);
        // Formats the digest as 32 lowercase hex digits, left-padding with zeros that BigInteger
        // would drop.
        md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(APK)));
        // Port 0 takes a free port; the real one is read back for the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/game.apk", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            ranges.add(range);
            // Strips every non-digit, so "bytes=0-" gives 0 and "bytes=20480-" gives 20480; a
            // nonzero start answers 206 with the remaining length.
            int from = Integer.parseInt(range.replaceAll("\\D", ""));
            exchange.sendResponseHeaders(from > 0 ? 206 : 200, APK.length - from);
            try (OutputStream out = exchange.getResponseBody()) {
                // At 3 ms per 1 KiB chunk the 64 chunks take at least about 192 ms, long enough to
                // pause partway.
                for (int i = from; i < APK.length; i += 1024) {
                    out.write(APK, i, Math.min(1024, APK.length - i));
                    out.flush();
                    Thread.sleep(3);
                }
            } catch (Exception e) {
                // A paused client closes its end mid-write; closing the exchange ends the
                // response.
                exchange.close();
            }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/game.apk";
        setNetwork(ConnectivityManager.TYPE_WIFI);
        LuaConsole.idle(1);
        LuaConsole.luaCalls();
    }

    @After
    public void stopServer() {
        JNI.update_setWifiOnly(false);
        server.stop(0);
    }

    private void setNetwork(int type) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private void waitWhileDownloading() throws Exception {
        // Polls at most 100 times at 0.1 s each, about 10 s, so a stuck download fails the test
        // instead of hanging.
        for (int i = 0; i < 100 && JNI.update_isDownloading(); i++) {
            LuaConsole.idle(0.1);
        }
    }

    private String last(List<String> calls) {
        return calls.get(calls.size() - 1);
    }

    @Test
    public void finishedWithRightMd5OffersInstall() throws Exception {
        JNI.update_download(url, md5);
        waitWhileDownloading();
        String path = JNI.update_getDownloadedPath(url, md5);
        List<String> calls = LuaConsole.luaCalls();
        assertEquals("Event_callBack(update.start|0|" + url + ")", calls.get(0));
        // Progress is reported as a whole percentage, and 50 is one of the values.
        assertTrue(calls.contains("Event_callBack(update.progress|0|50)"));
        assertEquals("Event_callBack(update.finish|0|" + path + ")", last(calls));
        assertEquals(APK.length, new File(path).length());
        assertTrue(JNI.update_isDidDownload());
        assertEquals(100, JNI.update_getCurProgress());
        // A verified file starts an install intent for the APK MIME type.
        Intent install = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void wrongMd5Fails() throws Exception {
        // A digest that doesn't match fails with code 2, leaves nothing marked as downloaded and
        // gives no path.
        JNI.update_download(url, "0123456789abcdef0123456789abcdef");
        waitWhileDownloading();
        assertEquals("Event_callBack(update.fail|2|md5 mismatch)", last(LuaConsole.luaCalls()));
        assertFalse(JNI.update_isDidDownload());
        assertNull(JNI.update_getDownloadedPath(url, "0123456789abcdef0123456789abcdef"));
    }

    @Test
    public void pauseThenResumeFromThePart() throws Exception {
        JNI.update_download(url, md5);
        // Waits for the first progress so the pause lands mid-file and a partial file exists.
        for (int i = 0; i < 100 && JNI.update_getCurProgress() == 0; i++) {
            Thread.sleep(5);
        }
        JNI.update_pauseDownload();
        waitWhileDownloading();
        assertTrue(last(LuaConsole.luaCalls()).startsWith("Event_callBack(update.pause|0|"));
        // The partial file is named after the expected md5 plus the file name and ".part", in the
        // save path.
        File part = new File(Util.getSavePath(activity), md5 + "_game.apk.part");
        long kept = part.length();
        assertTrue(kept > 0 && kept < APK.length);

        JNI.update_resumeDownload();
        waitWhileDownloading();
        // Exactly two requests: one from 0 and a resume from the bytes kept, not a restart.
        assertEquals(Arrays.asList("bytes=0-", "bytes=" + kept + "-"), ranges);
        assertTrue(last(LuaConsole.luaCalls()).startsWith("Event_callBack(update.finish|0|"));
        assertEquals(APK.length, new File(JNI.update_getDownloadedPath(url, md5)).length());
    }

    @Test
    public void wifiOnlyOffWifi() throws Exception {
        setNetwork(ConnectivityManager.TYPE_MOBILE);
        JNI.update_setWifiOnly(true);
        JNI.update_download(url, md5);
        waitWhileDownloading();
        assertEquals(Arrays.asList("Event_callBack(update.fail|3|not on wifi)"), LuaConsole.luaCalls());
        // Off Wi-Fi with wifi-only set, it fails with code 3 before contacting the server.
        assertTrue(ranges.isEmpty());
    }
}
