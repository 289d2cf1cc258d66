/*
 * Builds the cart model from a response with code 0. result.list holds one group per factory, and
 * each group's products array becomes the CartProductBean list attached to its CartBean. The outer
 * list of CartBean is returned. A non-zero code returns the message string, and any JSONException
 * returns the empty string.
 */
package com.torlatec.purchase.json;

import com.torlatec.purchase.bean.CartBean;
import com.torlatec.purchase.bean.CartProductBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析我的购物列表
 */
public class CartSerialize implements ISerialize<Object> {
    @Override
    public Object deserialize(String json) {
        Object object = "";
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.getInt("code") == 0) {
                JSONObject result = jsonObject.getJSONObject("result");
                // Unlike the parsers gated by total, list is read unconditionally here, so a
                // response without it ends in the empty-string result.
                JSONArray jsonArray = result.getJSONArray("list");
                List<CartBean> cartBeanList = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject js = jsonArray.getJSONObject(i);

                    CartBean cartBean = new CartBean();
                    cartBean.setFactory_id(js.getString("factory_id"));
                    cartBean.setFactory_name(js.getString("factory_name"));
                    cartBean.setFactory_tel(js.getString("factory_tel"));
                    cartBean.setTotal_quantity(js.getString("total_quantity"));
                    cartBean.setAmount(js.getString("amount"));
                    // A fresh product list per group keeps products from different factories
                    // apart; the group is added to cartBeanList only after all its products have
                    // parsed.
                    List<CartProductBean> cartProductBeanList = new ArrayList<>();
                    JSONArray jsonArray1 = js.getJSONArray("products");
                    for (int i1 = 0; i1 < jsonArray1.length(); i1++) {
                        JSONObject js1 = jsonArray1.getJSONObject(i1);
                        CartProductBean cartProductBean = new CartProductBean();
                        cartProductBean.setCart_id(js1.getString("cart_id"));
                        cartProductBean.setProduct_id(js1.getString("product_id"));
                        cartProductBean.setProduct_name(js1.getString("product_name"));
                        // JSON keys and setter names differ here: img_path feeds product_logo,
                        // wholesale_id feeds wholesale, price feeds product_price and quantity
                        // feeds product_num.
                        cartProductBean.setProduct_logo(js1.getString("img_path"));
                        cartProductBean.setWholesale(js1.getString("wholesale_id"));
                        cartProductBean.setMinimum(js1.getString("minimum"));
                        cartProductBean.setUnit(js1.getString("unit"));
                        cartProductBean.setProduct_price(js1.getString("price"));
                        cartProductBean.setProduct_num(js1.getString("quantity"));
                        cartProductBean.setInventories(js1.getString("inventories"));
                        // is_selected is stored as the raw string, with no boolean conversion.
                        cartProductBean.setIs_selected(js1.getString("is_selected"));
                        cartProductBeanList.add(cartProductBean);
                    }
                    cartBean.setList(cartProductBeanList);
                    cartBeanList.add(cartBean);
                }
                object = cartBeanList;
            } else {
                object = jsonObject.getString("message");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }
}
