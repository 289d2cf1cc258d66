/*
 * Parses one order's detail response into an OrderDetailed holding header fields, consignee,
 * factory and the ordered products as a List of OrderProduct. A non-zero code returns the server
 * message String. A missing key, or a products value that is not an array, throws JSONException,
 * and the catch replaces the partly filled bean with "".
 */
package com.torlatec.purchase.json;

import com.torlatec.purchase.model.OrderDetailed;
import com.torlatec.purchase.model.OrderProduct;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailedSerialize implements ISerialize<Object> {

	@Override
	public Object deserialize(String json) {
		Object obj = "";
		try {
			JSONObject jsonObject = new JSONObject(json);
			if (jsonObject.getInt("code") == 0) {
				JSONObject object = jsonObject.getJSONObject("result");
				OrderDetailed bean = new OrderDetailed();
				// obj is set before the fields are read, but the catch resets it, so callers never
				// receive a half-filled bean.
				obj = bean;
				bean.setOrder_id(object.getString("order_id"));
				bean.setOrder_sn(object.getString("order_sn"));
				bean.setTotal_amount(object.getString("total_amount"));
				bean.setOriginal_amount(object.getString("original_amount"));
				bean.setCreate_time(object.getString("create_time"));
				bean.setPayment_time(object.getString("payment_time"));
				bean.setShipping_time(object.getString("shipping_time"));
				bean.setShipping_fee(object.getString("shipping_fee"));
				bean.setShipping_code(object.getString("shipping_code"));
				bean.setCoupon_amount(object.getString("coupon_amount"));
				bean.setInvoice_no(object.getString("invoice_no"));
				bean.setReceipt_time(object.getString("receipt_time"));
				bean.setOrder_status(object.getString("order_status"));
				bean.setConsignee(object.getString("consignee"));
				bean.setMobile(object.getString("mobile"));
				bean.setRegion(object.getString("region"));
				bean.setAddress(object.getString("address"));
				bean.setFactory_id(object.getString("factory_id"));
				bean.setFactory_name(object.getString("factory_name"));
				bean.setFactory_tel(object.getString("factory_tel"));
				// This message is the order's own field inside result. It is separate from the
				// top-level message read for non-zero codes.
				bean.setMessage(object.getString("message"));
				bean.setIs_changed(object.getString("is_changed"));
				// products is required. An order with an empty products array still yields a bean
				// with an empty list.
				JSONArray array = object.getJSONArray("products");
				List<OrderProduct> list = new ArrayList<OrderProduct>();
				for (int j = 0; j < array.length(); j++) {
					OrderProduct bean2 = new OrderProduct();
					JSONObject object2 = array.getJSONObject(j);
					bean2.setProduct_id(object2.getString("product_id"));
					bean2.setProduct_name(object2.getString("product_name"));
					bean2.setPrice(object2.getString("price"));
					bean2.setQuantity(object2.getString("quantity"));
					// The product image comes from img_path and is stored as product_logo.
					bean2.setProduct_logo(object2.getString("img_path"));
					list.add(bean2);
				}
				bean.setList(list);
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
