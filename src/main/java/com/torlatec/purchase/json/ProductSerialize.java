/*
 * Parses a paged product-list response into a List of Product models, one for each element of
 * result.list, in array order. Code 0 yields the list, which is empty when result.total is zero or
 * less. Any other code yields the server's message string, and a JSONException is printed and
 * yields an empty string.
 */
package com.torlatec.purchase.json;

import com.torlatec.purchase.model.Product;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductSerialize implements ISerialize<Object> {

    @Override
    public Object deserialize(String jsonStr) {
        try {
            JSONObject json = new JSONObject(jsonStr);
            if (json.getInt("code") == 0) {
                // 解析正确
                json = json.getJSONObject("result");
                List<Product> products = new ArrayList<Product>();
                String total = json.getString("total");
                // The total arrives as a string and decides whether "list" is read at all. With
                // total "0" the key is never touched, so an empty page does not need to carry it.
                if (Integer.parseInt(total) > 0) {
                    JSONArray jsonArray = json.getJSONArray("list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObj = (JSONObject) jsonArray.getJSONObject(i);
                        Product model = new Product();
                        model.setProduct_id(jsonObj.getString("product_id"));
                        model.setFactory_id(jsonObj.getString("factory_id"));
                        model.setProduct_path(jsonObj.getString("img_path"));
                        model.setProduct_name(jsonObj.getString("product_name"));
                        model.setPrice(jsonObj.getString("price"));
                        model.setWholesale_id(jsonObj.getString("wholesale_id"));
                        // The element's minimum_wholesale value becomes the model's min_num,
                        // paired with the wholesale_id read just above.
                        model.setMin_num(jsonObj.getString("minimum_wholesale"));
                        products.add(model);
                    }
                }
                return products;
            } else {
                return json.getString("message");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

}
