/*
 * Holds one product entry in twelve String fields, set all at once by the constructor and readable
 * or replaceable through getters and setters. No values are parsed, so price, mrp, disc and
 * savings stay text, and any calculation is left to the code that reads them.
 */
package com.calroza.avemartapp.classs;

public class NewProducts {
    /**
     * All twelve fields are declared together, and each starts null until the constructor assigns
     * it.
     */
    private String mImage, mName,mPrice,mMrp,mDisc,mId,mScid,mSeller,mSavings,mOutOfStock,mOrderLimit,mPay;

    /**
     * The parameter order here starts image, name, price, mrp, which differs from the id-first
     * orders used elsewhere. Price also comes before mrp, so a caller that passes mrp and price in
     * swapped order compiles and silently exchanges them.
     */
    public NewProducts(String image,String name,String price,String mrp,String disc,String id,String scid,String seller,
                       String savings,String outofstock,String orderlimit,String pay) {
        mImage = image;
        mName = name;
        mPrice = price;
        mMrp = mrp;
        mDisc = disc;
        mId = id;
        mScid = scid;
        mSeller = seller;
        mSavings = savings;
        mOutOfStock = outofstock;
        mOrderLimit = orderlimit;
        mPay = pay;
    }

    public String getImage() {
        return mImage;
    }
    public void setImage(String image) {
        mImage = image;
    }

    public String getName() {
        return mName;
    }
    public void setName(String name) {
        mName = name;
    }

    public String getPrice() {
        return mPrice;
    }
    public void setPrice(String price) {
        mPrice = price;
    }

    public String getMrp() {
        return mMrp;
    }
    public void setMrp(String mrp) {
        mMrp = mrp;
    }

    public String getDisc() {
        return mDisc;
    }
    public void setDisc(String disc) {
        mDisc = disc;
    }

    public String getId() {return mId;}
    public void setId(String id) {mId = id;}

    public String getScid() {return mScid;}
    public void setScid(String scid) {mScid = scid;}

    public String getSeller() {return mSeller;}
    public void setSeller(String seller) {mSeller = seller;}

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
