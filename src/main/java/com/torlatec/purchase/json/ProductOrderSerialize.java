/*
 * Converts an order response into a list of BusinessInfo entries, each a factory with its contact
 * number, totals and its own list of ProductInfo lines. Unlike the paged parsers, it reads
 * result.list directly with no total check, so an absent list is treated as a JSON error. The
 * outer loop builds one BusinessInfo per factory and the inner loop fills its products. Any other
 * code returns the message string, and any parsing failure returns an empty string.
 */
package com.torlatec.purchase.json;

import com.torlatec.purchase.bean.BusinessInfo;
import com.torlatec.purchase.bean.ProductInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 关于产品订单的序列化
 */

public class ProductOrderSerialize implements ISerialize<Object> {
    @Override
    public Object deserialize(String json) {
        Object object = "";
        try {
            JSONObject jsonObject = new JSONObject(json);
            int code = jsonObject.getInt("code");
            if (code == 0) {
                JSONObject obj = jsonObject.getJSONObject("result");
                // An empty "list" array yields an empty list rather than an error.
                JSONArray jsonArray = obj.getJSONArray("list");
                object = new ArrayList<BusinessInfo>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObj = jsonArray.getJSONObject(i);
                    BusinessInfo businessInfo = new BusinessInfo();
                    businessInfo.setFactory_id(jsonObj.getString("factory_id"));
                    businessInfo.setFactory_name(jsonObj.getString("factory_name"));
                    businessInfo.setFactory_tel(jsonObj.getString("factory_tel"));
                    businessInfo.setTotal_quantity(jsonObj.getString("total_quantity"));
                    businessInfo.setAmount(jsonObj.getString("amount"));
                    // A new product list is made for each factory so that products never leak
                    // between factories.
                    List<ProductInfo> list = new ArrayList<ProductInfo>();
                    JSONArray arr = jsonObj.getJSONArray("products");
                    for(int j = 0;j < arr.length();j++){
                        JSONObject o = arr.getJSONObject(j);
                        ProductInfo productInfo = new ProductInfo();
                        productInfo.setCart_id(o.getString("cart_id"));
                        productInfo.setProduct_id(o.getString("product_id"));
                        productInfo.setProduct_name(o.getString("product_name"));
                        // Several JSON keys map to differently named fields: img_path goes to
                        // product_logo, wholesale_id to wholesale, price to product_price and
                        // quantity to product_num.
                        productInfo.setProduct_logo(o.getString("img_path"));
                        productInfo.setWholesale(o.getString("wholesale_id"));
                        productInfo.setMinimum(o.getString("minimum"));
                        productInfo.setProduct_price(o.getString("price"));
                        productInfo.setProduct_num(o.getString("quantity"));
                        productInfo.setInventories(o.getString("inventories"));
                        list.add(productInfo);
                    }
                    businessInfo.setList(list);
                    ((List)object).add(businessInfo);
                }
            } else {
                object = jsonObject.getString("message");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A missing key in any factory or product entry discards the whole result, so the
            // caller sees an empty string instead of a partial order.
            object = "";
        }
        return object;
    }
}
