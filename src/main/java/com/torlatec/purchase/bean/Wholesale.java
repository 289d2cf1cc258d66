/*
 * A wholesale price step that can be carried in a Parcel: it adds getMinimum as another name for
 * min_num and writes and reads the four inherited Strings, id, min_num, name and price, always in
 * that fixed order.
 */
package com.torlatec.purchase.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 产品的批发价格阶梯, minimum即min_num. Parcelable because the price steps travel to
 * ui.SelectProductActivity as a parcelable list extra ("wholesales").
 */
public class Wholesale extends WholesaleBean implements Parcelable {

    /**
     * Returns the same value as getMin_num.
     */
    public String getMinimum() {
        return getMin_num();
    }

    public Wholesale() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; changing one order without
     * the other would put values into the wrong fields.
     */
    protected Wholesale(Parcel in) {
        setId(in.readString());
        setMin_num(in.readString());
        setName(in.readString());
        setPrice(in.readString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getId());
        dest.writeString(getMin_num());
        dest.writeString(getName());
        dest.writeString(getPrice());
    }

    @Override
    public int describeContents() {
        // 0 because only Strings are written, no file descriptors.
        return 0;
    }

    /**
     * Used by Parcel to rebuild single Wholesale objects and arrays of them.
     */
    public static final Creator<Wholesale> CREATOR = new Creator<Wholesale>() {
        @Override
        public Wholesale createFromParcel(Parcel in) {
            return new Wholesale(in);
        }

        @Override
        public Wholesale[] newArray(int size) {
            return new Wholesale[size];
        }
    };
}
