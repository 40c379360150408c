/*
 * Checks the add-address form: submitting it empty gives the name toast, and a filled form marked
 * as office is saved on the server with the session's PIN, read back through address.php.
 */
package com.calroza.avemartapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.calroza.avemartapp.R;
import com.calroza.avemartapp.ShopTest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AddAddressActivityTest extends ShopTest {

    @Test
    public void emptyNameIsRefusedAndFullFormIsSaved() throws Exception {
        login();
        AddAddressActivity activity = Robolectric.buildActivity(AddAddressActivity.class).setup().get();
        activity.findViewById(R.id.add_an_address_btn).performClick();
        assertEquals("Please Enter Full Name", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.address_name_edit)).setText("Asha Roy");
        ((EditText) activity.findViewById(R.id.address_address_edit)).setText("12 Lake Road");
        ((EditText) activity.findViewById(R.id.address_landmark_edit)).setText("Near the park");
        activity.findViewById(R.id.radio_btn_office).performClick();
        activity.findViewById(R.id.add_an_address_btn).performClick();
        // The read-back below runs only once the activity is finishing, which the test takes as
        // the point where the save has gone through.
        waitFor(activity::isFinishing);

        JSONObject saved = new JSONArray(post("address.php", "phone", phone)).getJSONObject(0);
        assertEquals("Asha Roy", saved.getString("name"));
        assertEquals("OFFICE", saved.getString("type"));
        // 700016 is never typed into the form; it comes from updateAreaPin in login(), so the
        // saved PIN is the session's.
        assertEquals("700016", saved.getString("pin"));
        assertTrue(saved.getString("id").length() > 0);
    }
}
