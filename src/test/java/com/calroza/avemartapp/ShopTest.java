package com.calroza.avemartapp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calroza.avemartapp.classs.SessionManager;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
