/*
 * Background task that fetches the ad order number from the common API and returns it as an
 * Integer. The value starts at 1 and is replaced by the data field only when success is 1.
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
 * to check order for ADS
 */
public class GetAdsOrderTask extends MAsyncTask {
	private Context mContext;

	public GetAdsOrderTask(Context mContext) {
		this.mContext = mContext;
	}

	@Override
	protected Object getResult() {
		// This default is returned when success is not 1, or when a field is missing, because the
		// exception is caught and the current value returned.
		int order = 1;
		try {
			String url = MConfig.getCommonApiUrl(MConfig.urlAdsOrder);
			RestClient client = new RestClient(url);
			client.get(url);
			Logger.w("CONCRETE", "ADS ORDER url = " + url);
			if (client.getResponse() == null) {
				// No response, or a body that cannot be parsed, returns null rather than the
				// default 1.
				return null;
			}
			JSONObject jsonObject = null;
			try {
				jsonObject = new JSONObject(client.getResponse());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (jsonObject == null) {
				return null;
			}
			int success = jsonObject.getInt(mContext.getString(R.string.success));
			if (success == 1) {
				order = jsonObject.getInt(mContext.getString(R.string.data));
				Logger.w("CONCRETE", "ADS ORDER = " + order);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return order;
	}

}
