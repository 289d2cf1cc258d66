/*
 * Parses a recommended-products response into a list of Product beans, filling only id, image
 * path, name and price. Any other Product fields stay at their defaults. As in the other paged
 * parsers, entries are read only when result.total is positive, a non-zero code returns the
 * message string, and malformed JSON returns an empty string.
 */
package com.torlatec.purchase.json;

import com.torlatec.purchase.bean.Product;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 关于产品列表的序列化
 */

public class RecommendedProductSerialize implements ISerialize<Object> {
    @Override
    public Object deserialize(String json) {
        Object object = "";
        try {
            JSONObject jsonObject = new JSONObject(json);
            int code = jsonObject.getInt("code");
            if (code == 0) {
                JSONObject obj = jsonObject.getJSONObject("result");
                object = new ArrayList<Product>();
                // The total is read as a string and parsed, so for example "5" leads to reading
                // five or so entries from list, while "0" returns the empty list.
                String total = obj.getString("total");
                if (Integer.parseInt(total) > 0) {
                    JSONArray jsonArray = obj.getJSONArray("list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObj = jsonArray.getJSONObject(i);
                        Product product = new Product();
                        product.setProduct_id(jsonObj.getString("product_id"));
                        product.setImg_path(jsonObj.getString("img_path"));
                        product.setProduct_name(jsonObj.getString("product_name"));
                        product.setPrice(jsonObj.getString("price"));

                        ((List)object).add(product);
                    }
                }
            } else {
                object = jsonObject.getString("message");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Clearing the value here means a list built halfway before the error is not passed
            // on.
            object = "";
        }
        return object;
    }
}
