package com.briredex.judicial.redress;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briredex.judicial.redress.activity.MainActivity;
import com.briredex.judicial.redress.manager.auth.AuthManager;
import com.briredex.judicial.redress.manager.location.LocationManager;
import com.briredex.judicial.redress.manager.recorder.VoiceManager;
import com.example.zhangyue.sdk.api.RestClient;
import com.example.zhangyue.sdk.helper.WebConstants;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import stub.server.BureauServer;

/**
 * Runs the app under Robolectric against the API server stand-in on loopback: starts the server,
 * points RestClient and the update check at it, grants the permissions a user grants and gives the
 * device an IMEI from the server's data file.
 */
public abstract class AppTestBase {
    /** IMEI of prisoner 1001 (medical parole allowed) in the server's data file. */
    protected static final String IMEI = "860000000000001";
    protected static final int PRISONER = 1001;

    protected BureauServer server;
    protected Application app;
    /** Requests answered by the servers that {@link #failingUrl()} starts. */
    protected final AtomicInteger failedRequests = new AtomicInteger();
    private final List<ServerSocket> failing = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // The app's singletons outlive Robolectric's per-test application; start each test afresh.
        for (Class<?> c : new Class<?>[]{AuthManager.class, VoiceManager.class, LocationManager.class}) {
            java.lang.reflect.Field f = c.getDeclaredField("sInstance");
            f.setAccessible(true);
            f.set(null, null);
        }
        // ButterKnife re-enables clicks from a posted runnable; one left pending by an earlier test
        // would drop this test's clicks.
        java.lang.reflect.Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
        server = BureauServer.start(0);
        RestClient.url = server.apiUrl();
        RestClient.baseUrl = server.baseUrl();
        WebConstants.CHECK_VERSION_URL = server.updateUrl();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        setImei(IMEI);
    }

    @After
    public void stopServer() throws IOException {
        server.stop();
        for (ServerSocket socket : failing) {
            socket.close();
        }
    }

    /** A loopback address that answers every GET with HTTP 500 and the JSON message "failing". */
    protected String failingUrl() throws IOException {
        ServerSocket socket = new ServerSocket(0);
        failing.add(socket);
        String body = "{\"status\":500,\"message\":\"failing\"}";
        byte[] answer = ("HTTP/1.1 500 Internal Server Error\r\nContent-Type: application/json\r\nContent-Length: "
                + body.length() + "\r\nConnection: close\r\n\r\n" + body).getBytes(StandardCharsets.US_ASCII);
        new Thread(() -> {
            while (true) {
                try (Socket client = socket.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream()));
                    for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                        // the request's head is read before the answer
                    }
                    failedRequests.incrementAndGet();
                    client.getOutputStream().write(answer);
                } catch (IOException e) {
                    return;
                }
            }
        }).start();
        return "http://127.0.0.1:" + socket.getLocalPort() + "/";
    }

    protected void setImei(String imei) {
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId(imei);
    }

    /** Runs the main looper until the condition holds (the HTTP calls answer on other threads). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static <T extends Activity> T launch(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /** Opens the activity that {@code from} started last, as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T openStarted(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Logs in from the main screen: the prisoner is found by the device's IMEI. */
    protected MainActivity identify() {
        MainActivity main = launch(MainActivity.class);
        waitFor(() -> AuthManager.getInstance(app).getUid() != 0);
        return main;
    }

    /** The texts a view shows (an empty field shows its hint), visible ones only, in layout order. */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString().trim();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                out.append(shown).append(" | ");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * What the latest HUD (a dialog) shows, "" when none was shown. It is read even once the HUD has
     * gone: a spinner's frames may run the clock past a status HUD's 1.5 s before it is read.
     */
    protected static String hud() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? "" : texts(dialog.getWindow().getDecorView());
    }
}
