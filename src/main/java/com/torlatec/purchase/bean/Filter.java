package com.torlatec.purchase.bean;

import java.util.ArrayList;

/**
 * Holds a name, a field name, a single value and a list of FilterItems, with plain accessors. The
 * items list is held by reference and is not copied.
 */
public class Filter
{
    private String name;
    private String field_name;
    private String value;

    public String getName()
    {
        return name;
    }

    public String getField_name()
    {
        return field_name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public ArrayList<FilterItems> getItems() {
        return items;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setField_name(String field_name)
    {
        this.field_name = field_name;
    }

    public void setItems(ArrayList<FilterItems> items)
    {
        this.items = items;
    }

    /**
     * Declared last but used by getItems and setItems above. It is null until setItems runs.
     */
    private ArrayList<FilterItems> items;
}
