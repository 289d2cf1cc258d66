/*
 * Wraps the single tn string; the field is package-private, not private.
 */
package com.torlatec.purchase.bean;

public class UnionPayBean{

    String tn;

    public String getTn() {
        return tn;
    }

    public void setTn(String tn) {
        this.tn = tn;
    }

}
