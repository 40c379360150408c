/*
 * Holds one product record in twelve String fields, including values that look numeric such as
 * mrp, price, disc and savings, and the stock, order limit and pay values. Nothing is parsed or
 * checked here, so any arithmetic, comparison or formatting is left to the code that reads the
 * record. There is no empty constructor, so every instance is built with all twelve values, and
 * each can be changed afterwards through its setter.
 */
package com.calroza.avemartapp.classs;

public class AllProductsClass {
    private String mId;
    private String mScid;
    private String mImage;
    /**
     * Prices are kept as text, so comparing two of them with compareTo compares characters, not
     * amounts. For example, "100" sorts before "99".
     */
    private String mMrp;
    private String mPrice;
    private String mDisc;
    private String mName;
    private String mSeller;
    private String mSavings;
    /**
     * Stored as a String with no interpretation here, so whatever value marks a product as out of
     * stock is decided by the code that reads it.
     */
    private String mOutOfStock;
    private String mOrderLimit;
    private String mPay;

    /**
     * Parameter order differs from field order: mrp comes before price, and name and seller come
     * before disc. All parameters are Strings, so a caller that passes price where mrp is expected
     * compiles and silently swaps the two values.
     */
    public AllProductsClass(String id,String scid,String image,String mrp,String price, String name,String seller,String disc,
                            String savings,String outofstock,String orderlimit,String pay) {
        mId = id;
        mScid = scid;
        mImage = image;
        mPrice = price;
        mMrp = mrp;
        mDisc = disc;
        mName = name;
        mSeller = seller;
        mSavings = savings;
        mOutOfStock = outofstock;
        mOrderLimit = orderlimit;
        mPay = pay;
    }

    public String getId() {
        return mId;
    }
    public void setId(String id) {
        mId = id;
    }

    public String getScid() {
        return mScid;
    }
    public void setScid(String scid) {
        mScid = scid;
    }

    public String getImage() {
        return mImage;
    }
    public void setImage(String image) {
        mImage = image;
    }

    public String getMrp() {
        return mMrp;
    }
    public void setMrp(String mrp) {
        mMrp = mrp;
    }

    public String getPrice() {
        return mPrice;
    }
    public void setPrice(String price) {
        mPrice = price;
    }

    public String getDisc() {
        return mDisc;
    }
    public void setDisc(String disc) {
        mDisc = disc;
    }

    public String getName() {
        return mName;
    }
    public void setName(String name) {
        mName = name;
    }

    public String getSeller() {
        return mSeller;
    }
    public void setSeller(String seller) {
        mSeller = seller;
    }

    public String getSavings() {
        return mSavings;
    }
    public void setSavings(String savings) {
        mSavings = savings;
    }

    public String getOutOfStock() {
        return mOutOfStock;
    }
    public void setOutOfStock(String outofstock) {
        mOutOfStock = outofstock;
    }

    public String getOrderLimit() {
        return mOrderLimit;
    }
    public void setOrderLimit(String orderlimit) {
        mOrderLimit = orderlimit;
    }

    public String getPay() {
        return mPay;
    }
    public void setPay(String pay) {
        mPay = pay;
    }

}
