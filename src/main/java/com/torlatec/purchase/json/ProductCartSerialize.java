/*
 * Parses a cart response into a List of BusinessInfo, one per factory. Each factory holds its cart
 * lines as ProductInfo entries with cart id, price, quantity, minimum, unit and stock. A non-zero
 * code returns the message String, and a JSON failure anywhere returns "", dropping every factory
 * already parsed.
 */
package com.torlatec.purchase.json;

import com.torlatec.purchase.model.BusinessInfo;
import com.torlatec.purchase.model.ProductInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductCartSerialize implements ISerialize<Object> {

	@Override
	public Object deserialize(String json) {
		Object obj = "";
		try {
			JSONObject jsonObject = new JSONObject(json);
			if (jsonObject.getInt("code") == 0) {
				JSONObject object = jsonObject.getJSONObject("result");
				// result.list is read before the list is created, so a missing list array leaves
				// the result as "" instead of an empty list.
				JSONArray array = object.getJSONArray("list");
				List<BusinessInfo> list = new ArrayList<BusinessInfo>();
				obj = list;
				for (int i = 0; i < array.length(); i++) {
					JSONObject object2 = array.getJSONObject(i);
					BusinessInfo bean = new BusinessInfo();
					bean.setFactory_id(object2.getString("factory_id"));
					bean.setFactory_name(object2.getString("factory_name"));
					bean.setFactory_tel(object2.getString("factory_tel"));
					// Factory totals are kept as the server's strings; nothing here sums the
					// products.
					bean.setTotal_quantity(object2.getString("total_quantity"));
					bean.setAmount(object2.getString("amount"));
					List<ProductInfo> sublist = new ArrayList<ProductInfo>();
					JSONArray array2 = object2.getJSONArray("products");
					for (int j = 0; j < array2.length(); j++) {
						JSONObject object3 = array2.getJSONObject(j);
						ProductInfo bean2 = new ProductInfo();
						bean2.setCart_id(object3.getString("cart_id"));
						bean2.setProduct_id(object3.getString("product_id"));
						bean2.setProduct_name(object3.getString("product_name"));
						// Several JSON keys are renamed: img_path to product_logo, wholesale_id to
						// wholesale, price to product_price and quantity to product_num.
						bean2.setProduct_logo(object3.getString("img_path"));
						bean2.setWholesale(object3.getString("wholesale_id"));
						bean2.setMinimum(object3.getString("minimum"));
						bean2.setUnit(object3.getString("unit"));
						bean2.setProduct_price(object3.getString("price"));
						bean2.setProduct_num(object3.getString("quantity"));
						bean2.setInventories(object3.getString("inventories"));
						sublist.add(bean2);
					}
					bean.setList(sublist);
					list.add(bean);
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
