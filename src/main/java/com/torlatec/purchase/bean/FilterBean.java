/*
 * Describes one filter: a display name, the field name it applies to, a current value and its list
 * of options.
 */
package com.torlatec.purchase.bean;

import java.util.ArrayList;

public class FilterBean {
    private String name, field_name, value;
    /**
     * Nothing here ties value to an entry in items; the two are set independently.
     */
    private ArrayList<FilterItemBean> items;

    public String getName() {
        return name;
    }

    public String getField_name() {
        return field_name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public ArrayList<FilterItemBean> getItems() {
        return items;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setField_name(String field_name) {
        this.field_name = field_name;
    }

    public void setItems(ArrayList<FilterItemBean> items) {
        this.items = items;
    }
}
