/*
 * Background task that fetches the exit-ad settings and returns them as an ExitObject. When
 * success is 1, the top-level data flag (1 means active), the cover URL and the package are copied
 * in. Otherwise the object keeps its defaults: active, with a null package and a null cover.
 */
package allavel.photo.frame.pro.tasks;

import android.content.Context;

import allavel.photo.frame.lib.R;
import allavel.photo.frame.pro.model.ExitObject;
import allavel.photo.frame.pro.util.Logger;
import allavel.photo.frame.pro.util.MConfig;
import allavel.photo.frame.pro.util.RestClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * to check banner ads ADSExit exit app
 */
public class GetAdsExitTask extends MAsyncTask {
	private Context mContext;

	public GetAdsExitTask(Context mContext) {
		this.mContext = mContext;
	}

	@Override
	protected Object getResult() {
		ExitObject exitObject = new ExitObject();
		try {
			String url = MConfig.getCommonApiUrl(MConfig.urlAdsExit);
			RestClient client = new RestClient(url);
			client.get(url);
			if (client.getResponse() == null) {
				// Returns null here, not an ExitObject, so callers must handle both a null result
				// and a default object.
				return null;
			}
			Logger.e("CONCRETE", "ADS EXIT = " + client.getResponse());
			JSONObject jsonObject = null;
			try {
				jsonObject = new JSONObject(client.getResponse());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (jsonObject == null) {
				// A body that is not valid JSON also returns null rather than the default object.
				return null;
			}
			int success = jsonObject.getInt(mContext.getString(R.string.success));
			if (success == 1) {
				int data = jsonObject.getInt("data");
				String ads_cover = jsonObject.getString("ads_cover");
				String ads_package = jsonObject.getString("ads_package");
				// All three fields are read before any is set, so a missing field throws before
				// any setter runs and leaves the object at its defaults.
				exitObject.setActived(data == 1);
				exitObject.setAdsCoverUrl(ads_cover);
				exitObject.setAdsPackage(ads_package);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return exitObject;
	}

}
