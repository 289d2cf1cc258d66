/*
 * Turns a product-detail response into one ProductDetailed model holding its scalar fields plus
 * three lists built from the wholesale, params and gallery arrays. The response is a status
 * envelope: code 0 means the payload sits under "result", and any other code yields the server's
 * "message" string instead of a model. A JSONException, such as a missing key or a wrong type in
 * any field, is printed and the method returns an empty string. Callers must therefore check the
 * returned object's type before casting.
 */
package com.torlatec.purchase.json;

import com.torlatec.purchase.model.Photo;
import com.torlatec.purchase.model.ProductDetailed;
import com.torlatec.purchase.model.Wholesale;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductDetailedSerialize implements ISerialize<Object> {

	@Override
	public Object deserialize(String jsonStr) {
		try {
			JSONObject json = new JSONObject(jsonStr);
			if (json.getInt("code") == 0) {
				// 解析正确
				json = json.getJSONObject("result");
				ProductDetailed model = new ProductDetailed();
				model.setProduct_id(json.getString("product_id"));
				model.setProduct_name(json.getString("product_name"));
				model.setPrice(json.getString("price"));
				model.setUnit(json.getString("unit"));
				model.setCategory_id(json.getString("category_id"));
				model.setFactory_id(json.getString("factory_id"));
				// The JSON keys factory_name and logo feed the model's company_name and
				// company_logo fields, so the JSON names and model names differ here.
				model.setCompany_name(json.getString("factory_name"));
				model.setCompany_logo(json.getString("logo"));
				model.setRegion(json.getString("region"));
				model.setIsCollect(json.getString("is_collected"));
				model.setTel(json.getString("tel"));
				model.setInventories(json.getString("inventories"));
				model.setMain_product(json.getString("main_product"));
				model.setIsCollect(json.getString("is_collected"));
				// Every getString and getJSONArray in this method is strict, so a single absent
				// key, here or in any array element, drops the whole call to the empty-string
				// return.
				JSONArray wholesaleJson = json.getJSONArray("wholesale");
				List<Wholesale> wholesales = new ArrayList<Wholesale>();
				for (int i = 0; i < wholesaleJson.length(); i++) {
					JSONObject object = wholesaleJson.getJSONObject(i);
					Wholesale wholesale = new Wholesale();
					// The first tier's minimum is also copied onto the model as its own minimum.
					// For example, tiers with minimums "10" and "50" give the model "10". With an
					// empty wholesale array the model's minimum is never set.
					if (i == 0) {
						model.setMin_num(object.getString("minimum"));
					}
					wholesale.setId(object.getString("id"));
					wholesale.setMin_num(object.getString("minimum"));
					wholesale.setName(object.getString("name"));
					wholesale.setPrice(object.getString("price"));
					wholesales.add(wholesale);
				}

				JSONArray paramsJson = json.getJSONArray("params");
				List<ProductDetailed.Param> params = new ArrayList<ProductDetailed.Param>();
				for (int i = 0; i < paramsJson.length(); i++) {
					JSONObject object = paramsJson.getJSONObject(i);
					// Param is a non-static inner class, so constructing it needs an enclosing
					// ProductDetailed instance, which is supplied here by a new one.
					ProductDetailed.Param param = Objects.requireNonNull(new ProductDetailed()).new Param();
					param.name = object.getString("name");
					param.value = object.getString("value");
					params.add(param);
				}

				JSONArray photoJson = json.getJSONArray("gallery");
				List<Photo> photos = new ArrayList<Photo>();
				for (int i = 0; i < photoJson.length(); i++) {
					JSONObject object = photoJson.getJSONObject(i);
					Photo photo = new Photo();
					photo.setId(object.getString("img_id"));
					photo.setPath(object.getString("img_path"));
					photos.add(photo);
				}

				// The lists are attached only after all three arrays have parsed, and an exception
				// in any of them returns before a model is handed out.
				model.setWholesales(wholesales);
				model.setParams(params);
				model.setPhotos(photos);
				return model;
			} else {
				return json.getString("message");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}

}
