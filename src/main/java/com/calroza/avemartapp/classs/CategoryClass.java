/*
 * Holds one category's id, name, image and status as strings with no setters; MainActivity builds
 * it from category.php rows and passes the id and name on to SubCatActivity.
 */
package com.calroza.avemartapp.classs;

/**
 * One category of the home screen. Status "1" marks the category as on.
 */
public class CategoryClass {
    private String mId;
    private String mName;
    private String mImage;
    private String mStatus;

    public CategoryClass(String id, String name, String image, String status) {
        mId = id;
        mName = name;
        mImage = image;
        mStatus = status;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getImage() {
        return mImage;
    }

    public String getStatus() {
        return mStatus;
    }
}
