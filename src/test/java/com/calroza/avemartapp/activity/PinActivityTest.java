/*
 * Robolectric tests of PinActivity's pincode field, where typing a PIN leads to a lookup whose
 * answer shows either the available or the not-available view. Submit is offered only while the
 * typed PIN is the one just found to be served. Submitting stores the area and PIN in the session
 * and starts MainActivity.
 */
package com.calroza.avemartapp.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.calroza.avemartapp.R;
import com.calroza.avemartapp.ShopTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PinActivityTest extends ShopTest {

    @Test
    public void servedPinIsStoredAndOpensHome() {
        PinActivity activity = Robolectric.buildActivity(PinActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.search_pincode)).setText("700016");
        // Submit is tapped only once the available view shows, because the area that gets stored
        // comes from that lookup's answer.
        waitFor(() -> activity.findViewById(R.id.pin_available).getVisibility() == View.VISIBLE);

        activity.findViewById(R.id.pin_submit_btn).performClick();
        // Park Street is the area that the lookup gives for 700016.
        assertEquals("Park Street", session.getUserDetails().get("area"));
        assertEquals("700016", session.getUserDetails().get("areaPin"));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void editedOrUnservedPinOffersNoSubmit() {
        PinActivity activity = Robolectric.buildActivity(PinActivity.class).setup().get();
        EditText pin = activity.findViewById(R.id.search_pincode);
        pin.setText("700016");
        waitFor(() -> activity.findViewById(R.id.pin_submit_btn).getVisibility() == View.VISIBLE);
        // the served PIN's area must not be stored with an edited PIN
        pin.setText("70001");
        assertEquals(View.GONE, activity.findViewById(R.id.pin_submit_btn).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.pin_available).getVisibility());

        // 110001 gets no area from the lookup, so the not-available view shows and submit stays
        // hidden.
        pin.setText("110001");
        waitFor(() -> activity.findViewById(R.id.pin_not_available).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.pin_submit_btn).getVisibility());
    }
}
