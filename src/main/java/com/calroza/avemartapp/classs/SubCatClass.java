/*
 * Holds one sub-category's five string values, set once by the constructor and afterwards only
 * read through the getters, so an instance never changes.
 */
package com.calroza.avemartapp.classs;

/**
 * One sub-category row of subcat.php, as SubCatAdapter shows it.
 */
public class SubCatClass {
    private String mId;
    private String mImage;
    private String mDisc;
    private String mTitle;
    private String mDesc;

    /**
     * Arguments go in the order id, image, disc, title, desc; swapping two of them still compiles
     * but fills the wrong fields.
     */
    public SubCatClass(String id, String image, String disc, String title, String desc) {
        mId = id;
        mImage = image;
        mDisc = disc;
        mTitle = title;
        mDesc = desc;
    }

    public String getId() {
        return mId;
    }

    public String getImage() {
        return mImage;
    }

    public String getDisc() {
        return mDisc;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDesc() {
        return mDesc;
    }
}
