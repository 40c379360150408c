package com.calroza.avemartapp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.NetworkDispatcher;
import com.calroza.avemartapp.classs.SessionManager;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Random;
import java.util.function.BooleanSupplier;

import stubs.shop.ShopServer;

/** Starts the shop server replacement and gives the tests a logged-in session and a way to wait. */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTest {
    protected static ShopServer server;
    protected SessionManager session;
    protected String phone;

    @Before
    public void setUp() throws Exception {
        server = ShopServer.start();
        Robolectric.setupContentProvider(PicassoProvider.class);
        session = new SessionManager(RuntimeEnvironment.getApplication());
        phone = String.valueOf(9000000000L + new Random().nextInt(999999999));
    }

    /** Logs a fresh phone in, with an order id and the area of PIN 700016 stored. */
    protected void login() {
        session.createLoginSession(phone, "2612170000" + phone.substring(6));
        session.updateArea("Park Street");
        session.updateAreaPin("700016");
    }

    /** Puts a line in the logged-in phone's cart on the server. */
    protected void add(String pid, String name, String seller, int qty, int mrp, int price, String area) throws IOException {
        post("add-to-cart1.php", "phone", phone, "orderid", session.getUserDetails().get("order_id"), "pname", name,
                "image", "https://www.shop.example/apps/images/" + pid + ".png", "pid", pid, "sid", "60000" + seller,
                "seller", seller, "qty", "" + qty, "scid", "11", "mrp", "" + mrp, "price", "" + price, "pay", "1", "area", area);
    }

    /** Posts the form fields (name, value, ...) to a page of the shop server and returns its answer. */
    protected static String post(String page, String... fields) throws IOException {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL("https://www.shop.example/apps/" + page).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The live network threads of the app's request queues; one queue has four. */
    protected static long dispatcherThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    /** Runs the action while the shop server holds every answer back, as a slow network would. */
    protected static void whileServerWaits(Runnable action) {
        // the server answers each request inside a lock on itself
        synchronized (server) {
            action.run();
        }
    }

    /** Runs the main looper for this long, so that answers the test can't wait for by name arrive. */
    protected static void runFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Runs the main looper, where Volley's and Picasso's answers arrive, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > deadline) fail("condition not met in time");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
