// Stand-in for Baidu location's result: a position and, when known, its address.
package com.baidu.location;

import android.location.Address;

public class BDLocation {
    private String mCoorType;
    private double mLatitude;
    private double mLongitude;
    private Address mAddress;

    public String getCoorType() {
        return mCoorType;
    }

    public void setCoorType(String coorType) {
        mCoorType = coorType;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public void setLatitude(double latitude) {
        mLatitude = latitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public void setLongitude(double longitude) {
        mLongitude = longitude;
    }

    /** The address, e.g. from android.location.Geocoder; the address getters give null without one. */
    public void setAddr(Address address) {
        mAddress = address;
    }

    public String getAddress() {
        // This stub gives the first address line as a string. In the Baidu SDK, getAddress returns
        // its own Address object and the text comes from getAddrStr.
        return mAddress == null || mAddress.getMaxAddressLineIndex() < 0 ? null : mAddress.getAddressLine(0);
    }

    public String getCountry() {
        return mAddress == null ? null : mAddress.getCountryName();
    }

    public String getCountryCode() {
        return mAddress == null ? null : mAddress.getCountryCode();
    }

    public String getProvince() {
        return mAddress == null ? null : mAddress.getAdminArea();
    }

    public String getCity() {
        return mAddress == null ? null : mAddress.getLocality();
    }

    /** Baidu's own city numbering, which no offline source gives. */
    public String getCityCode() {
        return null;
    }

    public String getDistrict() {
        return mAddress == null ? null : mAddress.getSubLocality();
    }

    public String getStreet() {
        return mAddress == null ? null : mAddress.getThoroughfare();
    }

    public String getStreetNumber() {
        return mAddress == null ? null : mAddress.getSubThoroughfare();
    }
}
