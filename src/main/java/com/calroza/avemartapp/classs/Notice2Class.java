package com.calroza.avemartapp.classs;

/**
 * One banner: its image and the page that a tap on it opens.
 */
public class Notice2Class {
    private String mImage;
    private String mUrl;

    public Notice2Class(String image, String url) {
        mImage = image;
        mUrl = url;
    }

    public String getImage() {
        return mImage;
    }

    public String getUrl() {
        return mUrl;
    }
}
