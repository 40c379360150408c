/*
 * Holds one contact and address record as six strings: phone, alternate phone, name, address,
 * landmark and pin. Values come in through the six-argument constructor or the setters and go out
 * unchanged through the getters, and nothing is validated or formatted on the way.
 */
package com.calroza.avemartapp.classs;

public class profile {
    private String mPhone;
    private String mAltphone;
    private String mName;
    private String mAddress;
    private String mLandmark;
    private String mPin;

    /**
     * Leaves every field null until the setters fill it.
     */
    public profile() {

    }

    public profile(String phone, String altphone, String name, String address, String landmark, String pin) {

        mPhone = phone;
        mAltphone = altphone;
        mName = name;
        mAddress = address;
        mLandmark = landmark;
        mPin = pin;
    }

    public String getPhone() {
        return mPhone;
    }

    public void setPhone(String phone) {
        mPhone = phone;
    }

    public String getAltphone() {
        return mAltphone;
    }

    public void setAltphone(String altphone) {
        mAltphone = altphone;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String address) {
        mAddress = address;
    }

    public String getLandmark() {
        return mLandmark;
    }

    public void setLandmark(String landmark) {
        mLandmark = landmark;
    }

    public String getPin() {
        return mPin;
    }

    public void setPin(String pin) {
        mPin = pin;
    }
}
