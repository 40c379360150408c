/*
 * Tests login by phone number. sendCode opens LoginActivity, types a number and presses submit;
 * sentCode reads the code from the log; the test then types it, presses done and lets nextScreen
 * wait for the screen that is started. Cases cover a new user going to the profile screen, a saved
 * profile leading to the PIN screen and to the main screen on the next login, an existing cart
 * keeping its order id, refusal of an empty number and of a wrong code, and the Truecaller
 * buttons.
 */
package com.calroza.avemartapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.calroza.avemartapp.R;
import com.calroza.avemartapp.ShopTest;
import com.google.firebase.auth.PhoneAuthProvider;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class LoginActivityTest extends ShopTest {

    /**
     * Takes the last six characters of the newest log message under PhoneAuthProvider.TAG; if
     * nothing was logged, get(-1) throws on the empty list.
     */
    private String sentCode() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(PhoneAuthProvider.TAG);
        String msg = logs.get(logs.size() - 1).msg;
        return msg.substring(msg.length() - 6);
    }

    private LoginActivity sendCode(String number) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.mobile_number)).setText(number);
        activity.findViewById(R.id.submit_button).performClick();
        return activity;
    }

    private Intent nextScreen(LoginActivity activity) {
        // A one-element array lets the lambda store the intent it found, since a lambda can only
        // capture effectively final locals.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void otpLoginOfNewUserCreatesSessionAndOpensProfile() {
        LoginActivity activity = sendCode(phone);
        assertTrue(activity.findViewById(R.id.otp_layout).isShown());
        ((EditText) activity.findViewById(R.id.edit_text_otp)).setText(sentCode());
        activity.findViewById(R.id.done_button).performClick();

        assertEquals(ProfileUpdateActivity.class.getName(), nextScreen(activity).getComponent().getClassName());
        assertTrue(session.isLoggedIn());
        assertEquals(phone, session.getUserDetails().get("phone"));
        // phone.substring(6) is the last four digits of the ten-digit number, and the new order id
        // must contain them.
        assertTrue(session.getUserDetails().get("order_id").contains(phone.substring(6)));
    }

    @Test
    public void savedProfileGoesOnToPinAndMakesTheUserKnown() {
        LoginActivity login = sendCode(phone);
        ((EditText) login.findViewById(R.id.edit_text_otp)).setText(sentCode());
        login.findViewById(R.id.done_button).performClick();
        ProfileUpdateActivity profile = Robolectric.buildActivity(ProfileUpdateActivity.class, nextScreen(login)).setup().get();

        // Fields are filled in steps so that each refusal shows: with no name first, then, once
        // name, address and landmark are given, with no PIN.
        profile.findViewById(R.id.update_profile_btn).performClick();
        assertEquals("Please Enter Full Name", ShadowToast.getTextOfLatestToast());
        ((EditText) profile.findViewById(R.id.profile_name_edit)).setText("Asha Roy");
        ((EditText) profile.findViewById(R.id.profile_address_edit)).setText("12 Lake Road");
        ((EditText) profile.findViewById(R.id.profile_landmark_edit)).setText("Near the park");
        profile.findViewById(R.id.update_profile_btn).performClick();
        assertEquals("Please Enter PIN Code", ShadowToast.getTextOfLatestToast());
        ((EditText) profile.findViewById(R.id.profile_pin_edit)).setText("700016");
        profile.findViewById(R.id.update_profile_btn).performClick();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(profile).getNextStartedActivity()) != null);
        assertEquals(PinActivity.class.getName(), next[0].getComponent().getClassName());

        // reg.php now knows the user with a profile: the next login skips the profile screen.
        session.updateArea("Park Street");
        LoginActivity again = sendCode(phone);
        ((EditText) again.findViewById(R.id.edit_text_otp)).setText(sentCode());
        again.findViewById(R.id.done_button).performClick();
        assertEquals(MainActivity.class.getName(), nextScreen(again).getComponent().getClassName());
    }

    @Test
    public void loginWithACartKeepsTheCartsOrderId() throws Exception {
        // User, profile and a cart line under order id 2612179999 are made directly on the server
        // before login, so login finds an existing cart.
        post("reg.php", "phone", phone);
        post("update_profile.php", "phone", phone, "name", "Asha Roy", "address", "12 Lake Road", "landmark", "Park", "pin", "700016");
        post("add-to-cart1.php", "phone", phone, "orderid", "2612179999", "pname", "Potato 1kg", "image", "", "pid", "201",
                "sid", "500001", "seller", "3", "qty", "1", "scid", "21", "mrp", "40", "price", "35", "pay", "1", "area", "Park Street");
        LoginActivity activity = sendCode(phone);
        ((EditText) activity.findViewById(R.id.edit_text_otp)).setText(sentCode());
        activity.findViewById(R.id.done_button).performClick();

        assertEquals(PinActivity.class.getName(), nextScreen(activity).getComponent().getClassName());
        // The session takes the cart's order id instead of making a new one.
        assertEquals("2612179999", session.getUserDetails().get("order_id"));
    }

    @Test
    public void emptyNumberAndWrongCodeAreRefused() {
        sendCode("");
        assertEquals("Please fill", ShadowToast.getTextOfLatestToast());

        LoginActivity activity = sendCode(phone);
        // Picks a code that always differs from the one sent: 654321 when the sent code is 123456,
        // otherwise 123456.
        String wrong = sentCode().equals("123456") ? "654321" : "123456";
        ((EditText) activity.findViewById(R.id.edit_text_otp)).setText(wrong);
        activity.findViewById(R.id.done_button).performClick();
        waitFor(() -> "error In verifying OTP".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!session.isLoggedIn());
    }

    @Test
    public void truecallerButtonsSayTheAppIsNotInstalled() {
        // The login screen's Truecaller button and TestActivity's button each show their own
        // not-installed toast.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.truecaller_login_btn).performClick();
        assertEquals("Truecaller not Installed", ShadowToast.getTextOfLatestToast());

        TestActivity test = Robolectric.buildActivity(TestActivity.class).setup().get();
        test.findViewById(R.id.tttttt).performClick();
        assertEquals("App not installed", ShadowToast.getTextOfLatestToast());
    }
}
