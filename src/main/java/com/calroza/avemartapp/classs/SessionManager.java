/*
 * Keeps the app's per-user state in one private SharedPreferences file: the login flag, phone,
 * order id, cart quantity and progress, area, delivery and payment flags, and cached image values.
 * Each setter writes one or a few keys through a shared editor and commits at once, so the next
 * read through getUserDetails sees the new value. getUserDetails gathers every key into a map with
 * fallback defaults, isLoggedIn reads only the flag, and logoutUser wipes the whole file.
 */
package com.calroza.avemartapp.classs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class SessionManager {
    SharedPreferences pref;
    /**
     * Created once in the constructor and reused by every setter; each setter ends with commit, so
     * no put is left pending between calls.
     */
    SharedPreferences.Editor editor;
    Context _context;

    private static final String LOGIN = "IsLoggedIn";
    public static final int PRIVATE_MODE = Context.MODE_PRIVATE;
    public static final String PREF_NAME = "Pref";

    public static final String SPILIT_PHONE = "split_ph";
    public static final String KEY_PHONE = "phone";
    public static final String KEY_QTY = "qty";
    public static final String KEY_CATEGORY = "category";
    public static final String KEY_NEW_PRODUCTS = "new_products";
    public static final String KEY_NOTICE = "notice";
    public static final String AREA = "area";
    public static final String AREA_PIN = "areaPin";
    public static final String KEY_ORDER_ID = "order_id";
    public static final String CART_PROGRESS = "cart_progress";
    public static final String KEY_ANY_CHECKED_BOX = "check_id";
    public static final String KEY_DELIVERABLE = "deliver";
    public static final String CART_IN_STOCK = "cart_in_stock";
    public static final String PREPAID = "prepaid";

    public static final String BASE_DOMAIN_URL = "https://www.storefront.example/";

    public SessionManager(Context context) {
        this._context = context;
        // Every SessionManager built with this file name reads and writes the same file, so
        // instances made on different screens share one state.
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    /**
     * commit writes to storage synchronously on the calling thread, unlike apply, so the values
     * are saved before this method returns.
     */
    public void updateImage(String category, String new_products, String notice) {
        editor.putString(KEY_CATEGORY, category);
        editor.putString(KEY_NEW_PRODUCTS, new_products);
        editor.putString(KEY_NOTICE, notice);
        editor.commit();
    }

    public void updateCartQuantity(String qty) {
        editor.putString(KEY_QTY, qty);
        editor.commit();
    }

    public void setKeyDeliverable(String deliverable) {
        editor.putString(KEY_DELIVERABLE, deliverable);
        editor.commit();
    }

    public void updateCartInStock(String in_stock) {
        editor.putString(CART_IN_STOCK, in_stock);
        editor.commit();
    }

    public void splitPh(String split_ph) {
        editor.putString(SPILIT_PHONE, split_ph);
        editor.commit();
    }

    public void prePaid(String prepaid) {
        editor.putString(PREPAID, prepaid);
        editor.commit();
    }

    public void updateArea(String area) {
        editor.putString(AREA, area);
        editor.commit();
    }

    public void updateAreaPin(String area) {
        editor.putString(AREA_PIN, area);
        editor.commit();
    }

    public void addressCheckedId_pin(String id) {
        editor.putString(KEY_ANY_CHECKED_BOX, id);
        editor.commit();
    }

    public void updateOrderId(String orderId){
        editor.putString(KEY_ORDER_ID, orderId);
        editor.commit();
    }

    public void cart_progress(String id) {
        editor.putString(CART_PROGRESS, id);
        editor.commit();
    }

    /**
     * Sets the login flag and stores the phone and order id in a single commit; KEY_ORDER_ID is
     * the same key that updateOrderId later overwrites.
     */
    public void createLoginSession(String mobile, String id) {
        editor.putBoolean(LOGIN, true);
        editor.putString(KEY_PHONE, mobile);
        editor.putString(KEY_ORDER_ID, id);
        editor.commit();
    }

    /**
     * Builds a fresh map on each call, so edits to the returned map do not reach the stored
     * preferences.
     */
    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> userCart = new HashMap<>();
        // Phone and order id fall back to a null reference when absent, so callers must null-check
        // them.
        userCart.put(KEY_PHONE, pref.getString(KEY_PHONE, null));
        userCart.put(KEY_QTY, pref.getString(KEY_QTY, "0"));
        userCart.put(AREA, pref.getString(AREA, "0"));
        userCart.put(AREA_PIN, pref.getString(AREA_PIN, "0"));
        userCart.put(SPILIT_PHONE, pref.getString(SPILIT_PHONE, "00000"));
        userCart.put(KEY_ORDER_ID, pref.getString(KEY_ORDER_ID, null));
        userCart.put(CART_PROGRESS, pref.getString(CART_PROGRESS, "0"));
        userCart.put(KEY_ANY_CHECKED_BOX, pref.getString(KEY_ANY_CHECKED_BOX, ""));
        userCart.put(PREPAID, pref.getString(PREPAID, "0"));
        userCart.put(CART_IN_STOCK, pref.getString(CART_IN_STOCK, "1"));
        // These three fall back to the four-letter string "null", not a null reference, so a null
        // check will not show that they were never set.
        userCart.put(KEY_CATEGORY, pref.getString(KEY_CATEGORY, "null"));
        userCart.put(KEY_NEW_PRODUCTS, pref.getString(KEY_NEW_PRODUCTS, "null"));
        userCart.put(KEY_NOTICE, pref.getString(KEY_NOTICE, "null"));
        userCart.put(KEY_DELIVERABLE, pref.getString(KEY_DELIVERABLE, "no"));
        return userCart;
    }

    /**
     * clear removes every key in the file, not just the login flag, so afterwards isLoggedIn
     * returns false and getUserDetails returns only its defaults, e.g. qty "0" and deliverable
     * "no".
     */
    public void logoutUser() {
        editor.clear();
        editor.commit();
    }

    public boolean isLoggedIn() {
        return pref.getBoolean(LOGIN, false);
    }
}
