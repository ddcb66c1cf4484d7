/*
 * Static helpers for the photo-frame screens: they measure frame artwork, pick and create save
 * folders on external storage, write bitmaps as JPEG and ask the media scanner to index them, size
 * an image for display, resolve a content URI to a file path, and show a random ad icon. The only
 * shared state is the pair of static frame dimensions. setWidthHeightFrame writes them, and both
 * getters refresh them before returning. The other helpers are independent, so they can be called
 * in any order.
 */
package allavel.photo.frame.pro.util;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.bramerel.frame.lib.FrameHolder;
import com.bramerel.frame.lib.NativeConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import allavel.photo.frame.pro.application.ImageLoaderConfig;
import allavel.photo.frame.pro.model.ImageInfo;
import allavel.photo.frame.pro.model.PomCoongAppModel;
import allavel.photo.frame.pro.tasks.SaveImageTask;

import org.json.JSONObject;

public class Until {
	/**
	 * Defaults used until a decode of the first frame reports non-zero bounds.
	 */
	private static int widthFrame = 320;
	private static int heightFrame = 443;

	public static void setWidthHeightFrame(Context context) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, only the dimensions are read and no bitmap is allocated.
		// The first entry of FrameHolder.ListFrame supplies the size.
		BitmapFactory.decodeResource(context.getResources(),
				FrameHolder.ListFrame[0], options);
		// If either dimension comes back as zero, both fields keep their previous values.
		if (options.outWidth != 0 && options.outHeight != 0) {
			widthFrame = options.outWidth;
			heightFrame = options.outHeight;
		}
	}

	public static int getWidthFrame(Context context) {
		// The fields start non-zero and are only ever assigned non-zero values, so this test
		// passes on every call and each call decodes the resource bounds again.
		if (widthFrame != 0) {
			setWidthHeightFrame(context);
		}
		return widthFrame;
	}

	public static int getHeightFrame(Context context) {
		if (heightFrame != 0) {
			setWidthHeightFrame(context);
		}
		return heightFrame;
	}

	public static void removeCache(String uri) {
		// The entry is dropped from both the disk cache and the memory cache, so the next display
		// of this URI loads it from its source again.
		File cacheFile = ImageLoader.getInstance().getDiskCache().get(uri);
		if (cacheFile.exists()) {
			cacheFile.delete();
		}
		MemoryCacheUtils.removeFromCache(uri, ImageLoader.getInstance()
				.getMemoryCache());
	}

	public static File getExternalStorage(SaveImageTask.SaveMode mode) {
		// These checks only log the storage state. The folder is created whatever they report.
		if (isExternalStorageAvailable()) {
			Logger.e("CONCRETE", "External Storage Available");
		} else {
			Logger.e("CONCRETE", "External Storage NOT Available");
		}
		if (isExternalStorageReadOnly()) {
			Logger.e("CONCRETE", "External Storage Read Only");
		} else {
			Logger.e("CONCRETE", "External Storage Read and Write");
		}

		File mediaStorageDir = null;
		// ORIGINAL maps to FOLDER_NAME and TEMP maps to FOLDER_TEMP, both under FOLDER_ROOT at the
		// external storage root.
		switch (mode) {
		case ORIGINAL:
			mediaStorageDir = new File(new File(
					Environment.getExternalStorageDirectory(),
					NativeConfig.FOLDER_ROOT), NativeConfig.FOLDER_NAME);
			break;

		case TEMP:
			mediaStorageDir = new File(new File(
					Environment.getExternalStorageDirectory(),
					NativeConfig.FOLDER_ROOT), NativeConfig.FOLDER_TEMP);
			break;

		default:
			break;
		}

		// Null is returned only when the folder is missing and mkdirs fails. A folder that already
		// exists is returned as is.
		if (!mediaStorageDir.exists()) {
			if (!mediaStorageDir.mkdirs()) {
				Log.w(Until.class.getSimpleName(),
						"Unable to create external cache directory");
				return null;
			} else {
				Log.w(Until.class.getSimpleName(),
						"Create external cache directory successful");
			}
		} else {
			Log.w(Until.class.getSimpleName(), "Folder is exist already");
		}

		return mediaStorageDir;
	}

	public static boolean storeBitmap(Bitmap bmp, File pictureFile) {
		boolean result = false;
		if (bmp == null) {
			Log.e("CONCRETE", "Bitmap NULL");
			return false;
		}
		try {
			File parentPicturePath = pictureFile.getParentFile();
			if (!parentPicturePath.exists()) {
				parentPicturePath.mkdirs();
			}
			// The parent folders are created first so that opening the stream does not fail on a
			// missing directory.
			FileOutputStream out = new FileOutputStream(pictureFile);
			try {
				// JPEG at quality 75. The finally block closes the stream even when compress or
				// flush throws, and any IOException makes the method return false.
				bmp.compress(Bitmap.CompressFormat.JPEG, 75, out);
				out.flush();
			} finally {
				out.close();
			}
			Log.e("CONCRETE", "Save bitmap SUCCESSFUL");
			result = true;
		} catch (IOException ex) {
			Log.e("CONCRETE", "Save bitmap FAILED");
			result = false;
			ex.printStackTrace();
		}

		return result;
	}

	private static boolean isExternalStorageReadOnly() {
		String extStorageState = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(extStorageState)) {
			return true;
		}
		return false;
	}

	private static boolean isExternalStorageAvailable() {
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			return true;
		}
		return false;
	}

	public static void refreshGallery(Context context, String path) {
		// Asks the media scanner to index the file so it appears in gallery apps. The completion
		// callback only logs the path and URI.
		MediaScannerConnection.scanFile(context, new String[] { path },
				null, new MediaScannerConnection.OnScanCompletedListener() {
					public void onScanCompleted(String path, Uri uri) {
						Log.i("ExternalStorage", "Scanned " + path + ":");
						Log.i("ExternalStorage", "-> uri=" + uri);
					}
				});
	}

	public static ImageInfo getImageSize(Activity activity, String path) {
		ImageInfo imageInfo = new ImageInfo();
		if (path == null) {
			return imageInfo;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		int heightScreen = MConfig.getHeightScreen(activity);
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth != 0 && options.outHeight != 0) {
			// The display height is two thirds of the screen height, and the width keeps the
			// image's aspect ratio. Multiplying before dividing limits integer truncation. For
			// example, a screen height of 1920 gives 1280, and a 3000x2000 image then gets width
			// 1280*3000/2000 = 1920. If the bounds are zero, the ImageInfo keeps its defaults.
			int heightView = heightScreen * 2 / 3;
			int widthView = heightView * options.outWidth / options.outHeight;
			imageInfo.width = widthView;
			imageInfo.height = heightView;
		}
		return imageInfo;
	}

	/**
	 * Returns the DATA column of the first row, or null when there is none. managedQuery ties the
	 * cursor to the activity's lifecycle.
	 */
	public static String getPathOtherWay(Activity activity, Uri uri) {
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = activity.managedQuery(uri, projection, null, null,
				null);
		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		return cursor.moveToFirst() ? cursor.getString(column_index) : null;
	}
	
	public static void showRandomIconAds(final Context context, final ImageView imageView, final TextView tvAds) {
		Vector<PomCoongAppModel> listOfAdsModel = new Vector<PomCoongAppModel>();
		// The ad list is parsed from the stored offline response. An empty list leaves
		// appModelToShow null, and nothing is displayed or wired up.
		JSONObject adResponse = MConfig.getAdsRespondeOffline(context);
		MParser.parseListAdsModel(context, adResponse, listOfAdsModel);
		PomCoongAppModel appModelToShow = null;
		if (listOfAdsModel.size() > 0) {
			appModelToShow = listOfAdsModel.get(new Random()
					.nextInt(listOfAdsModel.size()));
		}

		if (appModelToShow != null) {
			
			// The package name is captured here so the click listener below can use it after this
			// method returns.
			final String packageNameApp = appModelToShow.getComicPackageName();
			
			ImageLoader.getInstance().displayImage(
					appModelToShow.getComicUri(), imageView,
					ImageLoaderConfig.getDisplayConfig(),
					new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {

						}

						@Override
						public void onLoadingFailed(String imageUri,
								View view, FailReason failReason) {

						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {

							// This runs only after the icon has loaded. The alpha pulses between
							// 0.3 and 1 every 1.5 seconds and reverses indefinitely, and the ad
							// label becomes visible only at this point.
							AlphaAnimation alphaAnimation = new AlphaAnimation(
									0.3f, 1);
							alphaAnimation.setDuration(1500);
							alphaAnimation
									.setInterpolator(new DecelerateInterpolator());
							alphaAnimation
									.setRepeatCount(Animation.INFINITE);
							alphaAnimation.setRepeatMode(Animation.REVERSE);
							view.startAnimation(alphaAnimation);
							tvAds.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {

						}
					});
			
			imageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// A click opens the vote flow for the ad's package and then calls this method
					// again. That picks a new random ad and replaces the click listener on the
					// same view.
					MConfig.voteApp((Activity)context, packageNameApp);
					showRandomIconAds(context, imageView,tvAds);
				}
			});
		}
	}
}
