/*
 * Holds one logistics tracking entry, a dateline and its text context, both as plain strings.
 */
package com.torlatec.purchase.bean;

public class LogisticsBean {
    private String dateline, context;

    public String getContext() {
        return context;
    }

    public String getDateline() {
        return dateline;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }
}
