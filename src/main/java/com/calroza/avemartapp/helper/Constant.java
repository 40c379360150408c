package com.calroza.avemartapp.helper;

/**
 * The URL field is not final, so any code can reassign it.
 */
public class Constant {

    // default get address url
    public static String GET_ADDRESS_URL = "http://www.postalpincode.in/api/pincode/";
}
