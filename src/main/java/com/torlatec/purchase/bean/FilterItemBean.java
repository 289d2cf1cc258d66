/*
 * Holds one id and name option of a filter and implements Parcelable, so it can be placed in a
 * Bundle or Intent and rebuilt on the other side.
 */
package com.torlatec.purchase.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 筛选条件的一个取值, 随Bundle传给FilterItemActivity
 */
public class FilterItemBean implements Parcelable {
    private String id;
    private String name;

    /**
     * Lets callers build an instance and fill it through setters, alongside the Parcel
     * constructor.
     */
    public FilterItemBean() {
    }

    /**
     * Must read in the order writeToParcel writes, id then name; swapping either side would
     * exchange the two values.
     */
    protected FilterItemBean(Parcel in) {
        id = in.readString();
        name = in.readString();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        // 0 because the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
    }

    /**
     * Android finds this public static field by name to rebuild instances from a Parcel; without
     * it unparceling fails.
     */
    public static final Creator<FilterItemBean> CREATOR = new Creator<FilterItemBean>() {
        @Override
        public FilterItemBean createFromParcel(Parcel in) {
            return new FilterItemBean(in);
        }

        @Override
        public FilterItemBean[] newArray(int size) {
            return new FilterItemBean[size];
        }
    };
}
