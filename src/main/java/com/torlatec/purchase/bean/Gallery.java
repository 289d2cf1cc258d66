/*
 * Holds an image path and an image ID as strings, with plain accessors.
 */
package com.torlatec.purchase.bean;

public class Gallery
{

    private String img_path;
    private String img_id;

    public String getImg_path()
    {
        return img_path;
    }

    public String getImg_id()
    {
        return img_id;
    }

    public void setImg_path(String img_path)
    {
        this.img_path = img_path;
    }

    public void setImg_id(String img_id)
    {
        this.img_id = img_id;
    }
}
