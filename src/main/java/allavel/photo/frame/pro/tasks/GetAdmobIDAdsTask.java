/*
 * Background task that downloads the ad-ID list from the common API and returns the AdMob ID
 * listed for this app's package, or null. The response must have success equal to 1 and a data
 * array. The first entry whose package matches the running app supplies the ID, and the app's
 * store mode decides which of its two ID fields is read.
 */
package allavel.photo.frame.pro.tasks;

import android.content.Context;

import allavel.photo.frame.lib.R;
import allavel.photo.frame.pro.util.MConfig;
import allavel.photo.frame.pro.util.RestClient;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetAdmobIDAdsTask extends MAsyncTask {
	private Context mContext;

	public GetAdmobIDAdsTask(Context mContext) {
		this.mContext = mContext;
	}

	@Override
	protected Object getResult() {
		String id = null;
		try {
			String url = MConfig.getCommonApiUrl(MConfig.urlAdsAdmobID);
			RestClient client = new RestClient(url);
			client.get(url);
			if (client.getResponse() == null) {
				return null;
			}
			JSONObject jsonObject = new JSONObject(client.getResponse());
			// JSON key names are read from string resources instead of being written here.
			int success = jsonObject.getInt(mContext.getString(R.string.success));
			if (success == 1) {
				JSONArray dataJsonArray = jsonObject.getJSONArray(mContext.getString(R.string.data));
				for (int i = 0; i < dataJsonArray.length(); i++) {
					JSONObject dataJsonObject = dataJsonArray.getJSONObject(i);
					String packageName = dataJsonObject.getString(mContext.getString(R.string.api_comic_list_package));
					// Only the first matching entry counts, because the loop breaks after it.
					if (packageName.equals(mContext.getPackageName())) {
						// Play Store builds take the Google Play ID; every other app mode takes
						// the other-store ID.
						if (MConfig.appMode == MConfig.AppMode.PLAYSTORE) {
							id = dataJsonObject
									.getString(mContext.getString(R.string.api_comic_list_admob_id_googleplay));
						} else {
							id = dataJsonObject
									.getString(mContext.getString(R.string.api_comic_list_admob_id_otherstore));
						}
						break;
					}
				}
			}
		} catch (Exception e) {
			// Any JSON or network exception is printed and swallowed, so an error returns the same
			// null as no match.
			e.printStackTrace();
		}
		return id;
	}

}
