/*
 * Holds one address entry in eight string fields, storing every value exactly as given, with no
 * validation or trimming. It can be built empty and filled through setters, or built in one call
 * with all eight values. Each getter returns the field as stored, which is null for any field
 * never set.
 */
package com.calroza.avemartapp.classs;

public class Address {
    private String mId;
    private String mType;
    private String mName;
    private String mPhone;
    private String mAltPhone;
    private String mAddress;
    private String mLandmark;
    /**
     * Kept as a String, so leading zeros and any non-digit characters are preserved as given.
     */
    private String mPin;

    /**
     * Leaves all eight fields null until setters fill them.
     */
    public Address() {
    }

    /**
     * Arguments are positional and all Strings, so passing name and phone in swapped order
     * compiles without error. The expected order is id, type, name, phone, alt_phone, address,
     * landmark, pin.
     */
    public Address(String id,String type,String name,String phone,String alt_phone,String address,String landmark,String pin) {
        mId = id;
        mType = type;
        mName = name;
        mPhone = phone;
        mAltPhone = alt_phone;
        mAddress = address;
        mLandmark = landmark;
        mPin = pin;
    }

    public String getId() {
        return mId;
    }
    public void setId(String id) {
        mId = id;
    }

    public String getType() {
        return mType;
    }
    public void setType(String type) {
        mType = type;
    }

    public String getName() {
        return mName;
    }
    public void setName(String name) {
        mName = name;
    }

    public String getPhone() {
        return mPhone;
    }
    public void setPhone(String phone) {
        mPhone = phone;
    }

    public String getAltPhone() {
        return mAltPhone;
    }
    public void setAltPhone(String altphone) {
        mAltPhone = altphone;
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
