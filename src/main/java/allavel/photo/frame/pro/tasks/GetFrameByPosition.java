/*
 * Background task that asks the photo-frame API for the frame at a given position and returns its
 * download URL, or null. On a successful response it may also switch on the camera feature flag
 * kept by MConfig. Key names are literal strings here rather than string resources, and the
 * success key is checked for before it is read.
 */
package allavel.photo.frame.pro.tasks;

import android.content.Context;

import com.bramerel.frame.lib.NativeConfig;

import allavel.photo.frame.pro.util.Logger;
import allavel.photo.frame.pro.util.MConfig;
import allavel.photo.frame.pro.util.RestClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * get url frame by position
 */
public class GetFrameByPosition extends MAsyncTask {
	private Context mContext;
	private int position = 0;

	public GetFrameByPosition(Context mContext, int position) {
		this.mContext = mContext;
		this.position = position;
	}

	@Override
	protected Object getResult() {
		// The position is appended right after "id=", so position 7 yields the base URL followed
		// by id=7.
		String url = MConfig.getPhotoFrameApiUrl(NativeConfig.urlGetFrameByPosition) + "id=" + position;
		Logger.e(getClass(), "URL = " + url);
		RestClient client = new RestClient(url);
		client.get(url);
		if (client.getResponse() == null) {
			return null;
		}
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(client.getResponse());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Logger.e(getClass(), "jsonObject = " + jsonObject);
		if (jsonObject != null) {
			try {
				if (jsonObject.has("success")) {
					int success = jsonObject.getInt("success");
					if (success == 1) {
						// The camera flag is only ever turned on here. It is set to true when it
						// is still false and the response has camera_function equal to 1.
						if (MConfig.isCameraActived(mContext) == false
								&& jsonObject.has("camera_function")
								&& jsonObject.getInt("camera_function") == 1) {
							MConfig.setCameraActived(mContext, true);
						}
						JSONObject dataJsonObject = jsonObject.getJSONObject("data");
						// position and download must be present, though only the url is used
						dataJsonObject.getInt("position");
						String urlFrame = dataJsonObject.getString("url");
						dataJsonObject.getInt("download");
						return urlFrame;
					}
				}
			} catch (JSONException e) {
				// A missing data object or missing field lands here, and the task then returns
				// null.
				e.printStackTrace();
			}
		}
		return null;
	}

}
