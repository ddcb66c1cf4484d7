/*
 * Background task that fetches the video-creator endpoint of the common API and returns the raw
 * response text, or null when there is no response or the request throws.
 */
package allavel.photo.frame.pro.tasks;

import android.content.Context;

import allavel.photo.frame.pro.util.Logger;
import allavel.photo.frame.pro.util.MConfig;
import allavel.photo.frame.pro.util.RestClient;

public class GetVideoCreatorPackageTask extends MAsyncTask {
	private Context mContext;

	public GetVideoCreatorPackageTask(Context mContext) {
		this.mContext = mContext;
	}

	@Override
	protected Object getResult() {
		String data = null;
		try {
			String url = MConfig.getCommonApiUrl(MConfig.urlVideoCreator);
			RestClient client = new RestClient(url);
			client.get(url);
			if (client.getResponse() == null) {
				return null;
			}
			Logger.e("CONCRETE", "ADS EXIT = " + client.getResponse());
			// The body is passed on as a plain string, with no parsing in this class.
			data = client.getResponse();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

}
