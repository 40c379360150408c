/*
 * Holds one cart entry as String values: display fields such as image, name, seller, disc, mrp and
 * price, plus the ids id, pid and scid, and pay and area. Nothing is parsed or validated, so
 * numeric-looking text stays text. The constructor sets eleven of the fields, and getters and
 * setters expose those same eleven.
 */
package com.calroza.avemartapp.classs;

public class CartClass {
    private String mId;
    private String mImage;
    private String mDisc;
    private String mName;
    private String mSeller;
    private String mOutOfStock;
    private String mOrderLimit;
    private String mPrice;
    private String mMrp;
    private String mSavings;
    /**
     * mPid is a separate field from mId, and the two are set from different constructor arguments.
     */
    private String mPid;
    private String mScid;
    private String mPay;
    private String mArea;

    /**
     * Positional String parameters follow the order id, image, disc, name, seller, mrp, price,
     * pid, scid, pay, area. Note that disc comes before name and mrp before price, and a
     * misordered call still compiles.
     */
    public CartClass(String id,String image,String disc,String name,String seller, String mrp, String price,
                     String pid,String scid,String pay,String area) {
        mId = id;
        mImage = image;
        mDisc = disc;
        mName = name;
        mSeller = seller;
        mPrice = price;
        mMrp = mrp;
        mPid = pid;
        mScid = scid;
        mPay = pay;
        mArea = area;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getImage() {
        return mImage;
    }

    public void setImage(String image) {
        mImage = image;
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

    public String getMrp() {
        return mMrp;
    }

    public void setMrp(String mrp) {
        this.mMrp = mrp;
    }

    public String getPrice() {
        return mPrice;
    }

    public void setPrice(String price) {
        this.mPrice = price;
    }

    public String getPid() {
        return mPid;
    }

    public void setPid(String pid) {
        this.mPid = pid;
    }

    public String getScid() {
        return mScid;
    }

    public void setScid(String scid) {
        this.mScid = scid;
    }

    public String getPay() {
        return mPay;
    }

    public void setPay(String pay) {
        mPay = pay;
    }

    /**
     * Area is stored and returned exactly as passed in.
     */
    public String getArea() {return mArea;}

    public void setArea(String area) {mArea = area;}
}
