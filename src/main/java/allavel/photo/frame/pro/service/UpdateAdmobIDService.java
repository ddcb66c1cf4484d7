/*
 * Started service that fetches this app's AdMob ID in the background and saves it. Each start
 * command launches a GetAdmobIDAdsTask unless one is still pending or running. The service
 * registers itself as that task's post-execute callback. When the task posts back, the service
 * stops itself and stores any ID it got through MConfig.
 */
package allavel.photo.frame.pro.service;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;

import allavel.photo.frame.pro.tasks.GetAdmobIDAdsTask;
import allavel.photo.frame.pro.tasks.MAsyncTask;
import allavel.photo.frame.pro.util.Logger;
import allavel.photo.frame.pro.util.MConfig;

public class UpdateAdmobIDService extends Service implements MAsyncTask.OnPostExecuteDelegate {
	private GetAdmobIDAdsTask mGetAdmobIDAdsTask;

	public UpdateAdmobIDService() {
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		initGetUpdateAdmobIDAdsTask();
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; returning null means clients can only start this service.
		return null;
	}

	private void initGetUpdateAdmobIDAdsTask() {
		// A task that is pending or running is left alone, so repeated starts do not launch
		// parallel fetches. An AsyncTask can run only once, so a finished one is replaced with a
		// fresh instance.
		if (mGetAdmobIDAdsTask == null || mGetAdmobIDAdsTask.getStatus() == AsyncTask.Status.FINISHED) {
			mGetAdmobIDAdsTask = new GetAdmobIDAdsTask(this);
			mGetAdmobIDAdsTask.setOnPostExecuteDelegate(this);
			mGetAdmobIDAdsTask.execute(this);
		}
	}

	@Override
	public void actionPost(MAsyncTask mAsyncTask, Object result) throws Exception {
		if (mAsyncTask instanceof GetAdmobIDAdsTask) {
			// The fetch is the service's one job, so it stops once the fetch has posted back.
			stopSelf();
			// Null comes back when there is no connection, no response, no matching package entry
			// or a failed parse; in each case the stored ID is left as it was.
			if (result == null) {
				Logger.e(getClass(), "Get Data fail NULL");
				return;
			}
			MConfig.setAdMobID(this, (String) result);
		}
	}
}
