/*
 * Pairs an item id with a quantity, both kept as strings and set through the constructor or
 * setters; nothing checks that the quantity is numeric.
 */
package com.calroza.avemartapp.model;

public class Product_management {

    private String mId;
    private String mQty;

    public Product_management(String id, String qty) {
        mId = id;
        mQty = qty;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getQty() {
        return mQty;
    }

    public void setQty(String qty) {
        mQty = qty;
    }
}
