/*
 * Background task that fills a vector of promoted apps owned by the caller from the ads API, and
 * returns the raw JSON, which it also caches through MConfig. The vector is shared state. The task
 * appends to it through MParser and then reorders it in place, so the caller sees the filled list
 * once the task posts back.
 */
package allavel.photo.frame.pro.tasks;

import android.content.Context;

import com.bramerel.frame.lib.NativeConfig;

import java.util.Collections;
import java.util.Vector;

import allavel.photo.frame.pro.model.PomCoongAppModel;
import allavel.photo.frame.pro.util.Logger;
import allavel.photo.frame.pro.util.MConfig;
import allavel.photo.frame.pro.util.MParser;
import allavel.photo.frame.pro.util.RestClient;

import org.json.JSONObject;

/**
 * To get other app for banner ads
 *
 */
public class GetAppForAdsTask extends MAsyncTask {
	private Context mContext;
	private Vector<PomCoongAppModel> vtAppAds;

	public GetAppForAdsTask(Context mContext, Vector<PomCoongAppModel> vt) {
		this.mContext = mContext;
		this.vtAppAds = vt;
	}

	@Override
	protected Object getResult() {
		try {
			// In the APPSTOREVN mode nothing is fetched; the task waits one second and returns
			// null.
			if (MConfig.appMode == MConfig.AppMode.APPSTOREVN){
                Thread.sleep(1000);
				return null;
			}
			else if (vtAppAds.size() > 0) {
				// A vector that already holds entries counts as loaded, so no request is made and
				// null is returned.
				return null;
			} else {
				String url = null;
				// Play Store uses the shared NativeConfig ads URL, and Samsung Store uses its own
				// URL from MConfig.
				switch (MConfig.appMode) {
				case PLAYSTORE:
					url = MConfig.getCommonApiUrl(NativeConfig.urlAds);
					break;
				case SAMSUNGSTORE:
					url = MConfig.getCommonApiUrl(MConfig.urlAdsSamsungStore);
					break;
				case APPSTOREVN:
					url = MConfig.getCommonApiUrl(NativeConfig.urlAds);
					break;
				default:
					break;
				}
				RestClient client = new RestClient(url);
				client.get(url);
				if (client.getResponse() == null) {
					return null;
				}
				JSONObject jsonObject = new JSONObject(client.getResponse());
				Logger.d(getClass(), "jsonObject = " + jsonObject);
				MParser.parseListAdsModel(mContext, jsonObject, vtAppAds);
				if (vtAppAds.size() > 0) {
					// Shuffling before sorting puts entries in ascending priority while leaving
					// entries of equal priority in random order, because Collections.sort is
					// stable.
					Collections.shuffle(vtAppAds);
					Collections.sort(vtAppAds);
				}
				// The raw response is saved for offline use only after it has parsed and been
				// applied to the vector.
				MConfig.setAdsRespondeOffline(mContext, jsonObject);
				return jsonObject;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
