/*
 * Parses a paged product response into a list of Product beans carrying eight fields each,
 * including price, unit and minimum wholesale quantity. Parsing only starts after the code check
 * passes, and entries are read from result.list only when result.total is positive. Otherwise the
 * method returns the server's message for a non-zero code, or an empty string when the JSON is
 * malformed or any entry lacks a field.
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

public class ProductListSerialize implements ISerialize<Object>{

    @Override
    public Object deserialize(String json) {
        Object object = "";
        try {
            JSONObject jsonObject = new JSONObject(json);
            int code = jsonObject.getInt("code");
            if (code == 0) {
                JSONObject obj = jsonObject.getJSONObject("result");
                object = new ArrayList<Product>();
                // With total "0" the empty ArrayList created above is the result, which tells the
                // caller the response succeeded with no items.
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
                        product.setRegion(jsonObj.getString("region"));
                        product.setOrder_number(jsonObj.getString("order_number"));
                        product.setUnit(jsonObj.getString("unit"));
                        // All values stay strings, so numeric checks such as price or minimum
                        // quantity are left to whoever uses the bean.
                        product.setMinimum_wholesale(jsonObj.getString("minimum_wholesale"));

                        ((List)object).add(product);
                    }
                }
            } else {
                object = jsonObject.getString("message");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Because getString throws on a missing key, a single incomplete product discards the
            // whole page rather than skipping that entry.
            object = "";
        }
        return object;
    }
}
