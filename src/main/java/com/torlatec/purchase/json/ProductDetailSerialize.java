/*
 * Turns the product-detail response text into a ProductDetailBean. When the top-level code is 0 it
 * copies the scalar fields of result, then builds wholesale tiers, spec params and gallery
 * pictures from three arrays and attaches all three lists just before returning. Any other code
 * yields the response's message string, and a JSONException anywhere yields an empty string, so
 * callers must check the returned Object's type before casting.
 */
package com.torlatec.purchase.json;

import com.torlatec.purchase.bean.PictureBean;
import com.torlatec.purchase.bean.ProductDetailBean;
import com.torlatec.purchase.bean.WholesaleBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductDetailSerialize implements ISerialize<Object> {
    @Override
    public Object deserialize(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.getInt("code") == 0) {
                JSONObject result = jsonObject.getJSONObject("result");
                ProductDetailBean bean = new ProductDetailBean();
                bean.setProduct_id(result.getString("product_id"));
                bean.setProduct_name(result.getString("product_name"));
                bean.setPrice(result.getString("price"));
                bean.setUnit(result.getString("unit"));
                // sign is read with optString, so a missing key gives an empty string instead of
                // aborting the parse; the other fields use getString, and a missing key there
                // throws and falls through to the empty-string return.
                bean.setSign(result.optString("sign"));
                bean.setCategory_id(result.getString("category_id"));
                bean.setFactory_id(result.getString("factory_id"));
                // The response keys factory_name and logo feed the company name and company logo
                // setters.
                bean.setCompany_name(result.getString("factory_name"));
                bean.setCompany_logo(result.getString("logo"));
                bean.setRegion(result.getString("region"));
                bean.setIsCollect(result.getString("is_collected"));
                bean.setTel(result.getString("tel"));
                bean.setInventories(result.getString("inventories"));
                bean.setMain_product(result.getString("main_product"));
                bean.setIsCollect(result.getString("is_collected"));
                bean.setReturnable(result.getString("returnable"));
                bean.setGuaranteed(result.getString("guaranteed"));

                JSONArray wholesale = result.getJSONArray("wholesale");
                List<WholesaleBean> wholesales = new ArrayList<>();
                WholesaleBean wholesaleBean;
                JSONObject wholesaleObj;
                for (int i = 0; i < wholesale.length(); i++) {
                    wholesaleObj = wholesale.getJSONObject(i);
                    wholesaleBean = new WholesaleBean();
                    // Only the first tier's minimum is copied onto the product itself; with an
                    // empty wholesale array the product's min_num is never set.
                    if (i == 0) {
                        bean.setMin_num(wholesaleObj.getString("minimum"));
                    }
                    wholesaleBean.setId(wholesaleObj.getString("id"));
                    wholesaleBean.setMin_num(wholesaleObj.getString("minimum"));
                    wholesaleBean.setName(wholesaleObj.getString("name"));
                    wholesaleBean.setPrice(wholesaleObj.getString("price"));
                    wholesales.add(wholesaleBean);
                }

                JSONArray params = result.getJSONArray("params");
                List<ProductDetailBean.Param> arr = new ArrayList<>();
                JSONObject p;
                ProductDetailBean.Param param;
                for (int i = 0; i < params.length(); i++) {
                    p = params.getJSONObject(i);
                    // Param is an inner (non-static) class, so each instance needs an enclosing
                    // ProductDetailBean; a separate new one is created here rather than using
                    // bean.
                    param = new ProductDetailBean().new Param();
                    param.name = p.getString("name");
                    param.value = p.getString("value");
                    arr.add(param);
                }
                JSONArray gallery = result.getJSONArray("gallery");
                List<PictureBean> gal = new ArrayList<>();
                PictureBean pictureBean;
                JSONObject galleryObj;
                for (int i = 0; i < gallery.length(); i++) {
                    galleryObj = gallery.getJSONObject(i);
                    pictureBean = new PictureBean();
                    pictureBean.setId(galleryObj.getString("img_id"));
                    pictureBean.setPath(galleryObj.getString("img_path"));
                    gal.add(pictureBean);
                }
                // The lists are attached only after all three arrays have parsed; an exception in
                // any array skips this and the caller gets an empty string, not a partly filled
                // bean.
                bean.setWholesales(wholesales);
                bean.setParams(arr);
                bean.setPictures(gal);
                return bean;
            } else {
                return jsonObject.getString("message");
            }
        } catch (JSONException e) {
            // The exception is only printed, and execution continues to the empty-string return
            // below.
            e.printStackTrace();
        }
        return "";
    }
}
