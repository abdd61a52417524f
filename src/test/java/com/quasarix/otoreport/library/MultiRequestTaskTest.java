/*
 * Runs MultiRequestTask against the stub server, or against a port where nothing listens, then
 * drives Robolectric's main looper until the listener has seen a result or an error. Listener only
 * records what reaches it, and run builds the request list, starts the task and waits, so each
 * test must point setting.serverAddress at its target before calling run.
 */
package com.quasarix.otoreport.library;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MultiRequestTaskTest {

    /** Counts what reached the listener. */
    static class Listener implements MultiRequestTask.ResultListener {
        String[] results;
        int progress, errors;

        @Override
        public void onResult(String[] results) { this.results = results; }

        @Override
        public void onProgress(int done, int remaining, int total) { progress++; }

        @Override
        public void onError() { errors++; }
    }

    private static Map<String, String> page(String filter) {
        Map<String, String> params = new HashMap<>();
        params.put("iduser", "AG0001");
        params.put("authkey", "KEY0001");
        params.put("kode", "jdwl");
        params.put("p1", "0");
        params.put("p2", filter);
        return params;
    }

    /** Runs the task and waits (bounded) until onResult or onError, plus settle rounds for late calls. */
    private static void run(Listener listener, int requests, int settle) throws InterruptedException {
        List<Map<String, String>> list = new ArrayList<>();
        for (int i = 0; i < requests; i++) list.add(page(i == 0 ? "tujuan=0812" : "tujuan=1234"));
        new MultiRequestTask("data", list, listener).run();
        // && binds before ||, so the loop goes on while nothing has arrived, then for settle more
        // rounds. settle-- is reached only once an outcome exists, so a settle of 25 adds 25
        // rounds of about 20 ms each, and 500 rounds cap the whole wait.
        for (int i = 0; i < 500 && (listener.results == null && listener.errors == 0 || settle-- > 0); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void repliesComeInRequestOrder() throws Exception {
        StubServer server = StubServer.start(0);
        setting.serverAddress = "http://127.0.0.1:" + server.port() + "/";
        Listener listener = new Listener();
        try {
            run(listener, 2, 0);
        } finally {
            server.stop();
        }
        assertEquals(2, listener.progress);
        // In the schedules the stub seeds, tujuan=0812 matches only the S10 row, while tujuan=1234
        // matches both and lists the later-added PLN20 row first. The distinct first products show
        // that each reply sits at its own request's index.
        assertEquals("S10", new JSONObject(listener.results[0]).getJSONArray("0101").getJSONObject(0).getString("kodeproduk"));
        assertEquals("PLN20", new JSONObject(listener.results[1]).getJSONArray("0101").getJSONObject(0).getString("kodeproduk"));
    }

    @Test
    public void failedRequestsReportOneError() throws Exception {
        // The socket closes when the try block ends, which leaves a loopback port with no
        // listener.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            setting.serverAddress = "http://127.0.0.1:" + closed.getLocalPort() + "/";
        }
        Listener listener = new Listener();
        run(listener, 3, 25);
        assertNull(listener.results);
        // Three requests fail, yet exactly one error must be reported; the 25 settle rounds leave
        // time for any later onError to be counted.
        assertEquals(1, listener.errors);
    }
}
