/*
 * Mutable holder of a category's ID, name and image path as strings, with plain accessors. All
 * fields start null.
 */
package com.torlatec.purchase.bean;

public class Category
{
    private String category_id;
    private String img_path;

    public String getCategory_id()
    {
        return category_id;
    }

    public String getImg_path()
    {
        return img_path;
    }

    public void setCategory_id(String category_id)
    {
        this.category_id = category_id;
    }

    public void setImg_path(String img_path)
    {
        this.img_path = img_path;
    }

    /**
     * Declared after the accessors, but it is still an ordinary instance field like the other two.
     */
    private String category_name;

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }
}
