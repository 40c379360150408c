/*
 * Holds one search result in nine String fields, all set by the constructor and changeable through
 * setters. No values are converted. SearchProductsAdapter reads this record, printing mrp, price,
 * name and savings and parsing disc with Double.parseDouble, so disc needs to hold numeric text
 * for those rows to bind.
 */
package com.calroza.avemartapp.classs;

public class SearchProducts {
    private String mId;
    private String mScid;
    private String mImage;
    private String mMrp;
    private String mPrice;
    /**
     * The value is kept as text. A caller that parses it gets NumberFormatException for text such
     * as "" or "abc".
     */
    private String mDisc;
    private String mName;
    private String mSavings;
    private String mSeller;
    /**
     * Parameters are positional Strings in the order id, scid, image, mrp, price, name, disc,
     * savings, seller. The body assigns them by name, so a misordered call compiles but stores
     * values in the wrong fields.
     */
    public SearchProducts(String id,String scid,String image,String mrp,String price, String name,String disc,
                          String savings,String seller) {
        mId = id;
        mScid = scid;
        mImage = image;
        mPrice = price;
        mMrp = mrp;
        mDisc = disc;
        mName = name;
        mSavings = savings;
        mSeller = seller;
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

    public String getSavings() {
        return mSavings;
    }
    public void setSavings(String savings) {
        mSavings = savings;
    }

    public String getSeller() {
        return mSeller;
    }
    public void setSeller(String seller) {
        mSeller = seller;
    }
}
