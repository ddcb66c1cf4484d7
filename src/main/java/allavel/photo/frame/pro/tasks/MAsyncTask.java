/*
 * Base class for the background tasks. A subclass supplies getResult, and this class runs it on a
 * worker thread only when MConfig reports a connection for the Contexts passed to execute. Three
 * optional callbacks hook in: the pre-execute one can return a ProgressBar that is shown before
 * the work and hidden after it, the no-connection one reports a skipped run, and the post-execute
 * one receives the result. Set the callbacks before calling execute so each is in place when its
 * stage runs.
 */
package allavel.photo.frame.pro.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import allavel.photo.frame.pro.util.MConfig;

public abstract class MAsyncTask extends AsyncTask<Context, Void, Object> {
	protected abstract Object getResult();

	protected OnPostExecuteDelegate mOnPostExecuteDelegate;

	public interface OnPostExecuteDelegate {
		public void actionPost(MAsyncTask mAsyncTask, Object result) throws Exception;
	}

	protected OnPreExecuteDelegate mOnPreExecuteDelegate;

	public interface OnPreExecuteDelegate {
		public ProgressBar actionPre(MAsyncTask mAsyncTask) throws Exception;
	}

	protected OnNoInternetConnectionDelegate mOnNoInternetConnectionDelegate;

	public interface OnNoInternetConnectionDelegate {
		public void actionNoInternet(MAsyncTask mAsyncTask);
	}

	@Override
	protected Object doInBackground(Context... params) {
		// Without a connection getResult is skipped and null is posted, so a caller cannot tell
		// this case from a failed request by the result alone.
		if (MConfig.getConnectionStatus(params))
			return getResult();
		else {
			if (mOnNoInternetConnectionDelegate != null) {
				// Runs on the worker thread, not the main thread, so the callback must not touch
				// views directly.
				mOnNoInternetConnectionDelegate.actionNoInternet(MAsyncTask.this);
			}
			return null;
		}
	}

	protected ProgressBar mProgressBar;

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		try {
			if (mOnPreExecuteDelegate != null)
				mProgressBar = mOnPreExecuteDelegate.actionPre(MAsyncTask.this);
			if (mProgressBar != null)
				mProgressBar.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		try {
			if (mProgressBar != null)
				mProgressBar.setVisibility(View.GONE);
			// Every exception here, including one thrown by the delegate itself, is printed and
			// swallowed.
			mOnPostExecuteDelegate.actionPost(MAsyncTask.this, result);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setOnPostExecuteDelegate(OnPostExecuteDelegate listener) {
		mOnPostExecuteDelegate = listener;
	}

	public void setOnPreExecuteDelegate(OnPreExecuteDelegate listener) {
		mOnPreExecuteDelegate = listener;
	}

	public void setOnNoInternetConnectionDelegate(OnNoInternetConnectionDelegate listener) {
		mOnNoInternetConnectionDelegate = listener;
	}
}
