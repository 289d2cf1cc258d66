/*
 * Parses a banner response into Banner objects, each with image path, event type, url and type_id.
 * When code is 0 it returns a List<Banner> built from result.list; otherwise it returns the
 * server's message string. Any JSONException yields an empty string, so the returned value's type
 * tells the three outcomes apart.
 */
package com.torlatec.purchase.json;

import com.torlatec.purchase.model.Banner;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 
* @Description: 查询采购商banner图片数据序列化
*/
public class BannerSerialize implements ISerialize<Object> {

	@Override
	public Object deserialize(String json) {
		// 待返回的对象
		Object object = "";

		try {
			JSONObject jsonObject = new JSONObject(json);
			int code = jsonObject.getInt("code");

			if (code == 0) {
				// 查询Banner
				JSONObject resultObject = jsonObject.getJSONObject("result");

				List<Banner> bannerList = new ArrayList<Banner>();
				// The list is assigned before it is filled, so a total of 0 still returns an empty
				// list rather than the message.
				object = bannerList;
				String total = resultObject.getString("total");

				// 判断返回的list是否为空
				if (Integer.parseInt(total) > 0) {
					JSONArray listArray = resultObject.getJSONArray("list");

					for (int i = 0; i < listArray.length(); i++) {
						JSONObject listObject = listArray.getJSONObject(i);

						Banner banner = new Banner();
						// img_path：轮播图 URL 地址
						banner.setImg_path(listObject.getString("img_path"));
						// event_type：事件类型（URL-跳转连接，ARTICLE-指定文章，FACTORY-指定厂家店铺，GOODS-指定商品）
						banner.setEvent_type(listObject.getString("event_type"));
						// url：事件类型为 URL 时，此字段为跳转连接地址
						banner.setUrl(listObject.getString("url"));
						// type_id：事件类型非 URL 时，此字段为关联 ID
						banner.setType_id(listObject.getString("type_id"));

						bannerList.add(banner);
					}
				}
			} else {
				object = jsonObject.getString("message");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Resets to "" even if the list was half filled, which discards the entries parsed
			// before the error.
			object = "";
		}

		return object;
	}
}
