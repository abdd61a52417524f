/*
 * Checks the schedule submit and list requests end to end. Each test starts a stub server on a
 * free port, points setting.serverAddress at it and signs in on a bare Activity before calling
 * ScheduleRequest or DataRequest. Replies reach an ApiListener on the main looper, so Reply.await
 * idles that looper until a response or a failure arrives.
 */
package request;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.quasarix.otoreport.StartApp;
import com.quasarix.otoreport.library.CipherHelper;
import com.quasarix.otoreport.library.setting;
import com.quasarix.otoreport.network.Api;
import com.quasarix.otoreport.network.ApiListener;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DataRequestTest {
    private StubServer server;
    private Activity activity;

    /** Keeps the reply or the failure reason that reached the listener. */
    static class Reply implements ApiListener {
        JSONObject response;
        String failure;

        @Override
        public void onResponse(JSONObject response) { this.response = response; }

        @Override
        public void onFailure(String error) { this.failure = error; }

        /**
         * Polls at most 500 times, 20 ms apart, which is about 10 seconds. On timeout it returns
         * with both fields still null, so the caller's next check fails instead of hanging.
         */
        Reply await() throws InterruptedException {
            for (int i = 0; i < 500 && response == null && failure == null; i++) {
                shadowOf(getMainLooper()).idle();
                Thread.sleep(20);
            }
            return this;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        setting.serverAddress = "http://127.0.0.1:" + server.port() + "/";
        Api.clearCache();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        StartApp.signIn(activity, "R");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void newScheduleIsConfirmedAndListedByDestination() throws Exception {
        Reply saved = new Reply();
        ScheduleRequest.submit(activity, "AG0001", "KEY0001", "B", "", "1", "X25", "0877001", "", "", "Nomor HP",
                "", "", "17 Dec 2026", "2", "9:05", "3", "16", saved);
        // Code 00 means the schedule was saved; 1001 holds the encrypted message, which must
        // decrypt to Berhasil.
        assertEquals("00", saved.await().response.getString("0001"));
        assertEquals("Berhasil", new String(new CipherHelper().decrypt(saved.response.getString("1001"), "")));

        Reply list = new Reply();
        DataRequest.fetch(activity, "AG0001", "jdwl", new ArrayList<>(Arrays.asList("0", "tujuan=0877001", "", "")), 1, list);
        JSONObject page = list.await().response;
        assertNull(list.failure);
        // Of the two seeded schedules and the new one, only the new row's tujuan contains 0877001.
        // So the matched total (1001) is 1, and the page end (0110, offset 0 plus one row) is also
        // 1.
        assertEquals(1, page.getInt("1001"));
        assertEquals(1, page.getInt("0110"));
        JSONArray rows = page.getJSONArray("0101");
        assertEquals("XL 25.000", rows.getJSONObject(0).getString("namaproduk"));
        // The date and time sent as 17 Dec 2026 and 9:05 are parsed as d MMM yyyy H:mm and stored
        // as yyyy-MM-dd HH:mm:ss, which gives the zero-padded hour and the seconds.
        assertEquals("2026-12-17 09:05:00", rows.getJSONObject(0).getString("tanggal"));
    }

    @Test
    public void noServerListeningGivesFailure() throws Exception {
        int port;
        // The port was free a moment ago, and nothing listens on it once the socket closes.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = closed.getLocalPort();
        }
        setting.serverAddress = "http://127.0.0.1:" + port + "/";
        Reply list = new Reply();
        DataRequest.fetch(activity, "AG0001", "jdwl", new ArrayList<>(Arrays.asList("0", "", "", "")), 1, list);
        assertNotNull(list.await().failure);
        assertNull(list.response);
    }
}
