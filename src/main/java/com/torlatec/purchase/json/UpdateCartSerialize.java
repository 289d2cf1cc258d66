/*
 * Builds an UpdateCart from a code-0 result object. cart_id is required, while wholesale_id and
 * price are read with optString and become empty strings when absent. A non-zero code returns the
 * message, and a JSONException returns an empty string.
 */
package com.torlatec.purchase.json;

import com.torlatec.purchase.model.UpdateCart;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateCartSerialize implements ISerialize<Object> {

    @Override
    public Object deserialize(String jsonStr) {
        try {
            JSONObject json = new JSONObject(jsonStr);
            if (json.getInt("code") == 0) {
                // 解析正确
                UpdateCart updateCart = new UpdateCart();
                json = json.optJSONObject("result");
                updateCart.setCart_id(json.getString("cart_id"));
                updateCart.setWholesale_id(json.optString("wholesale_id"));
                updateCart.setPrice(json.optString("price"));
                return updateCart;
            } else {
                return json.getString("message");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

}
