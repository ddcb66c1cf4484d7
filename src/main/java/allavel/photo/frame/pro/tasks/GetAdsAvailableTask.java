/*
 * Background task that fetches the ad-availability JSON from the common API and returns the whole
 * parsed object for its caller to read. The task inspects only the success field, and uses it only
 * to decide whether to log. The four public key constants are not read anywhere in this class.
 */
package allavel.photo.frame.pro.tasks;

import android.content.Context;

import allavel.photo.frame.lib.R;
import allavel.photo.frame.pro.util.Logger;
import allavel.photo.frame.pro.util.MConfig;
import allavel.photo.frame.pro.util.RestClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * to check ADS AVAILABLE
 */
public class GetAdsAvailableTask extends MAsyncTask {
	private Context mContext;
	public static String KEY_ADS_SAVE_FB = "ads_save_fb";
	public static String KEY_ADS_BACK_FB = "ads_back_fb";
	public static String KEY_ADS_SAVE_GG = "ads_save_gg";
	public static String KEY_ADS_BACK_GG = "ads_back_gg";

	public GetAdsAvailableTask(Context mContext) {
		this.mContext = mContext;
	}

	@Override
	protected Object getResult() {
		// Stays null if the body cannot be parsed, and that null is what gets returned.
		JSONObject jsonObject = null;
		try {
			String url = MConfig.getCommonApiUrl(MConfig.urlAdsAvailable);
			RestClient client = new RestClient(url);
			client.get(url);
			Logger.w("CONCRETE", "ADS AVAILABLE url = " + url);
			if (client.getResponse() == null) {
				return null;
			}
			try {
				jsonObject = new JSONObject(client.getResponse());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (jsonObject == null) {
				return null;
			}
			// An object whose success is not 1 is still returned. A missing success field throws
			// into the outer catch, and the already parsed object is still returned.
			int success = jsonObject.getInt(mContext.getString(R.string.success));
			if (success == 1) {
				Logger.w("CONCRETE", "ADS AVAILABLE = " + jsonObject);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

}
