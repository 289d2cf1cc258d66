/*
 * Parses a paged order list. result.total decides whether result.list is read, and each order's
 * nested products array becomes a List of OrderProductBean. Orders and products are appended in
 * their JSON array order.
 */
package com.torlatec.purchase.json;

import com.torlatec.purchase.bean.OrderBean;
import com.torlatec.purchase.bean.OrderProductBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Returns a List<OrderBean> when code is 0, the message String for any other code, or "" on a JSON
 * error.
 */
public class OrderSerialize implements ISerialize<Object> {

	@Override
	public Object deserialize(String json) {
		Object obj = "";
		try {
			JSONObject jsonObject = new JSONObject(json);
			if (jsonObject.getInt("code") == 0) {
				JSONObject result = jsonObject.getJSONObject("result");
				List<OrderBean> list = new ArrayList<OrderBean>();
				// The list is assigned before total is read, so total 0 returns an empty list
				// without touching result.list.
				obj = list;
				String total = result.getString("total");
				// total is read as a string and parsed. A non-numeric value throws
				// NumberFormatException, which the JSONException catch does not handle, so it
				// reaches the caller. The loop follows the length of list, not total.
				if (Integer.parseInt(total) > 0) {
					JSONArray array = result.getJSONArray("list");
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.getJSONObject(i);
						OrderBean bean = new OrderBean();
						bean.setOrder_id(object.getString("order_id"));
						bean.setFactory_name(object.getString("factory_name"));
						bean.setOrder_status(object.getString("order_status"));
						bean.setAmount(object.getString("amount"));
						bean.setShipping_fee(object.getString("shipping_fee"));
						bean.setTotal_amount(object.getString("total_amount"));
						bean.setInvoice_no(object.getString("invoice_no"));
						bean.setShipping_code(object.getString("shipping_code"));
						// Every order must have products. A missing array or any missing product
						// field throws, and the whole order list becomes "".
						JSONArray array1 = object.getJSONArray("products");
						List<OrderProductBean> sublist = new ArrayList<OrderProductBean>();
						for (int j = 0; j < array1.length(); j++) {
							OrderProductBean bean1 = new OrderProductBean();
							JSONObject object1 = array1.getJSONObject(j);
							bean1.setProduct_name(object1
									.getString("product_name"));
							bean1.setPrice(object1.getString("price"));
							bean1.setQuantity(object1.getString("quantity"));
							// img_path is stored as the product logo.
							bean1.setProduct_logo(object1.getString("img_path"));
							bean1.setUnit(object1.getString("unit"));
							bean1.setCreate_time(object1.getString("create_time"));
							sublist.add(bean1);
						}
						bean.setList(sublist);
						list.add(bean);
					}
				}

			} else {
				obj = jsonObject.getString("message");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			obj = "";
		}
		return obj;
	}

}
