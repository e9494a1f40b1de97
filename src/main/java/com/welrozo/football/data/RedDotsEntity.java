/*
 * Parses red-dot data from result.data into a map of RedDotEntity keyed by id, along with the
 * polling frequency. toString writes the map back in the same result.data shape, including each
 * dot's subs. It also stores that text in preferences under "reddots", so every toString call
 * persists the current state.
 */
package com.welrozo.football.data;

import java.util.Collection;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.welrozo.framework.android.model.BaseResponse;
import com.welrozo.framework.android.util.EntityMap;
import com.welrozo.framework.android.util.PrefsUtil;

public class RedDotsEntity extends BaseResponse {
	/**
	 * Starts as an empty map, so it is never null even when a reply has no data.
	 */
	public EntityMap items = new EntityMap();
	/**
	 * The value of req_frequency, or 0 when the key is absent.
	 */
	public int reqFrequency;

	@Override
	public void paser(JSONObject root) throws Exception {
		super.paser(root);
		JSONObject dataObject = root.optJSONObject("result");
		// With no "result" object, both items and reqFrequency keep their previous values.
		if (dataObject == null) {
			return;
		}
		JSONArray array = dataObject.optJSONArray("data");
		if (array != null) {
			int length = array.length();
			// An empty or missing data array keeps the earlier map instead of clearing it. Only a
			// non-empty array replaces it.
			if (length > 0) {
				items = new EntityMap();
				RedDotEntity dotEntity;
				for (int i = 0; i < length; i++) {
					dotEntity = new RedDotEntity();
					dotEntity.paser(array.getJSONObject(i));
					items.put(dotEntity.id, dotEntity);
				}
			}
		}
		reqFrequency = dataObject.optInt("req_frequency");
	}

	/**
	 * Serialises the dots into {"result":{"data":[...]}} and saves the text to preferences before
	 * returning it.
	 */
	@Override
	public String toString() {
		JSONObject root = new JSONObject();
		Collection<RedDotEntity> subsCollection = items.values();
		if (subsCollection != null) {
			Iterator<RedDotEntity> itr = subsCollection.iterator();
			JSONArray subArray = new JSONArray();
			JSONObject object;
			RedDotEntity dotEntity;
			while (itr.hasNext()) {
				dotEntity = itr.next();
				// Null entries in the map are skipped.
				if (dotEntity != null) {
					object = new JSONObject();
					try {
						object.put("id", dotEntity.id);
						object.put("type", dotEntity.type);
						object.put("content", dotEntity.content);
						// A dot is added to the output array only inside this block, so a dot
						// whose subs is null is left out of the saved text.
						if (dotEntity.subs != null) {
							Collection<RedDotSubEntity> outerCollection = dotEntity.subs
									.values();
							if (outerCollection != null) {
								Iterator<RedDotSubEntity> outerIterator = outerCollection
										.iterator();
								JSONArray outerArray = new JSONArray();
								JSONObject outerObject;
								RedDotSubEntity subEntity;
								while (outerIterator.hasNext()) {
									subEntity = outerIterator.next();
									outerObject = new JSONObject();
									outerObject.put("id", subEntity.id);
									outerObject.put("rid", subEntity.rid);
									outerObject.put("type", subEntity.type);
									outerObject.put("content",
											subEntity.content);
									outerObject.put("color", subEntity.color);
									outerObject.put("url", subEntity.url);
									outerObject.put("block", subEntity.block);
									outerObject.put("key", subEntity.key);
									outerObject.put("extra", subEntity.extra);
									outerArray.put(outerObject);
								}

								object.put("sub", outerArray);
								subArray.put(object);
							}
						}
						// Re-put on each pass with the same array instance, so result.data ends up
						// holding every added dot, the shape paser reads. With no items the result is "{}".
						root.put("result", new JSONObject().put("data", subArray));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
		String result = root.toString();

		// Side effect: the text returned is also saved under "reddots".
		PrefsUtil.putString("reddots",
				result);
		return result;
	}
}
