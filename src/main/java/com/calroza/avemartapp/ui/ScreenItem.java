/*
 * Holds the title, description and drawable resource id shown on one intro page;
 * IntroViewPagerAdapter reads each through its getter when it builds that page.
 */
package com.calroza.avemartapp.ui;

public class ScreenItem {

    String Title, Description;
    /**
     * A resource id handed straight to ImageView.setImageResource, not image data.
     */
    int ScreenImg;

    public ScreenItem(String title, String description, int screenImg) {
        Title = title;
        Description = description;
        ScreenImg = screenImg;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public void setScreenImg(int screenImg) {
        ScreenImg = screenImg;
    }

    public String getTitle() {
        return Title;
    }

    public String getDescription() {
        return Description;
    }

    public int getScreenImg() {
        return ScreenImg;
    }
}
