/*
 * Reads a generic submit response into a Post holding one string value, chosen by the shape of
 * result. A non-zero code yields the message String, and a JSON failure yields "".
 */
package com.torlatec.purchase.json;

import com.torlatec.purchase.model.Post;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class PostSerialize implements ISerialize<Object> {
	@Override
	public Object deserialize(String json) {
		Object obj = "";
		try {
			JSONObject jsonObject = new JSONObject(json);
			if (jsonObject.getInt("code") == 0) {
				Post post = new Post();
				obj = post;
				// If result is absent or not an object, the Post is returned with no value set.
				JSONObject message = jsonObject.optJSONObject("result");
				if (message != null) {
					// optBoolean gives false when total is missing, so such results fall to the
					// first-key branch.
					boolean r = message.optBoolean("total");
					if (!r) {
						// takes the value of the first key in the result
						Iterator iterator = message.keys();
						if (iterator.hasNext()) {
							Object obj2 = iterator.next();
							post.setValue(message.getString(obj2.toString()));
						}
					} else {
						// Here message is a boolean flag inside result. The top-level message
						// string becomes the value only when that flag is true; otherwise the
						// value is empty.
						boolean result = message.optBoolean("message");
						if (result) {
							String info = jsonObject.getString("message");
							post.setValue(info);
						} else {
							post.setValue("");
						}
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
