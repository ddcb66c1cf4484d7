/*
 * Shows an editor screen that puts two user photos into cells beneath a downloaded frame image and
 * saves the combined layout. onCreate runs setup only once the storage-write permission is held;
 * init then wires the views, fetches the frame URL for the intent's "position" extra, and starts
 * two lookups for ad order and a video-creator package. Touching a photo makes it the active cell,
 * and the next gallery or camera result loads into that cell; each photo is dragged, pinched and
 * rotated through its own matrix. All started tasks report back through actionPre and actionPost,
 * which branch on the task type.
 */
package allavel.photo.frame.pro.activities;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.net.Uri;
import android.os.AsyncTask.Status;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;

import allavel.photo.frame.lib.R;
import allavel.photo.frame.pro.ads.InterstitialAdManager;
import allavel.photo.frame.pro.application.ImageLoaderConfig;
import allavel.photo.frame.pro.dialog.SaveImageSuccessfullyDialog;
import allavel.photo.frame.pro.dialog.SavePhotoBeforQuitDialog;
import allavel.photo.frame.pro.dialog.SuccessDialog;
import allavel.photo.frame.pro.dialog.TutorialDialog;
import allavel.photo.frame.pro.dialog.YesNoDialog;
import allavel.photo.frame.pro.tasks.GetAdsOrderTask;
import allavel.photo.frame.pro.tasks.GetFrameByPosition;
import allavel.photo.frame.pro.tasks.GetVideoCreatorPackageTask;
import allavel.photo.frame.pro.tasks.MAsyncTask;
import allavel.photo.frame.pro.tasks.SaveImageTask;
import allavel.photo.frame.pro.tasks.SaveImageTask.SaveMode;
import allavel.photo.frame.pro.util.Logger;
import allavel.photo.frame.pro.util.MActivity;
import allavel.photo.frame.pro.util.MConfig;
import allavel.photo.frame.pro.util.MToast;
import allavel.photo.frame.pro.util.TestToast;
import allavel.photo.frame.pro.util.Until;

import org.json.JSONObject;

/**
 * Implements the three task callbacks, so one instance receives the pre, post and no-internet
 * events of every task it starts.
 */
public class DoubleCellFrameEditerActivity extends MActivity implements View.OnClickListener, MAsyncTask.OnPreExecuteDelegate, MAsyncTask.OnPostExecuteDelegate, MAsyncTask.OnNoInternetConnectionDelegate {
	private ImageView ivFrame, ivFirst, ivSecond, ivSaveImage, ivPickImageFromGallery,ivPickImageFromCamera ,ivHelp, ivFirstTouchArea,
			ivSecondTouchArea,ivCirclePickImageFromCamera;
	private FrameLayout flRoot,flFrameHolder;
	private ProgressBar mProgressBar,mProgressBarHorizontal;
	private SaveImageSuccessfullyDialog mSaveImageSuccessfullyDialog;
	private SaveImageTask mSaveImageTask;
	private GetFrameByPosition mGetFrameByPosition;
	private ImageView ivAds;
	private GetAdsOrderTask mGetAdsOrderTask;
	private GetVideoCreatorPackageTask mGetVideoCreatorPackageTask;
	private InterstitialAdManager mInterstitialAdManager;
	/**
	 * Request code for the camera; together with PICK_FROM_FILE (1) it lets onActivityResult tell
	 * the two pickers apart.
	 */
	public static final int PICK_FROM_CAMERA = 2; // capture from camera

	/**
	 * Holds 1 or 2 and picks the cell that processLoadImage fills; it starts at 1, so a pick made
	 * before any touch goes to the first photo.
	 */
	private int currentImageActived = 1;
	/**
	 * Set true by any touch on a photo and false after a save; onBackPressed uses it to offer
	 * saving before leaving.
	 */
	private boolean modifyPhoto = false;
	/**
	 * Set to false on pause, stop and finish, and to true on resume. The save-complete path passes
	 * it to the interstitial, so no ad shows while the editor is in the background.
	 */
	private boolean appRunning = true;
	/**
	 * Output location handed to the camera; the camera result carries no URI, so this field is the
	 * only link to the captured file, which is why it is kept in the saved state.
	 */
	private Uri mImageCaptureUri;
	private static final int REQUEST_WRITE_EXTERNAL_STORAGE_CODE = 999;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_double_cell_frame_editer);
		// A capture under way survives the editor being recreated while the camera is in front.
		if (savedInstanceState != null) {
			mImageCaptureUri = savedInstanceState.getParcelable("capture_uri");
			currentImageActived = savedInstanceState.getInt("current_image_actived", 1);
		}
		// Without the permission, setup waits: onRequestPermissionsResult calls init later, and
		// until then view fields such as flRoot stay null.
		if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
			Logger.e(getClass(),"CONCRETE | PERMISSION AVAILABLE");
			init();
		}else {
			Logger.e(getClass(),"CONCRETE | PERMISSION NOT AVAILABLE");
			ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},REQUEST_WRITE_EXTERNAL_STORAGE_CODE);
		}

	}

	/**
	 * initUI must run first, because it looks up the views that initControl attaches listeners to
	 * and that getData's callbacks update.
	 */
	private void init(){
		initUI();
		initControl();
		getData();
		initGetAdsOrderTask();
		initVideoCreatorPackageTask();
	}
	private void initUI() {
		flRoot = (FrameLayout) findViewById(R.id.fl_root);
		// Posted so it runs after layout, when the measured sizes are real; it shrinks the root to
		// the largest 320:443 box that fits.
		flRoot.post(new Runnable() {
			@Override
			public void run() {
				int currentW = flRoot.getMeasuredWidth();
				int currentH = flRoot.getMeasuredHeight();
				int newW = currentW;
				// Width is tried first, multiplying before dividing to keep integer precision: a
				// 1080x1920 root gives 1080x1495; a 1080x1200 root overflows, so height becomes
				// 1200 and width 1200*320/443 = 866.
				int newH = currentW * 443 / 320;
				if (newH > currentH) {
					newH = currentH;
					newW = newH * 320 / 443;
				}
				Logger.e("CONCRETE", "currentW = " + currentW + " | currentHeight = " + currentH);
				Logger.e("CONCRETE", "newW = " + newW + " | newH = " + newH);
				flRoot.setLayoutParams(new FrameLayout.LayoutParams(newW, newH, Gravity.CENTER));
			}
		});
		ivFrame = (ImageView) findViewById(R.id.iv_frame);
		ivFirst = (ImageView) findViewById(R.id.iv_first);
		ivSecond = (ImageView) findViewById(R.id.iv_second);
		ivFirstTouchArea = (ImageView) findViewById(R.id.iv_first_touch_area);
		ivSecondTouchArea = (ImageView) findViewById(R.id.iv_second_touch_area);
		ivSaveImage = (ImageView) findViewById(R.id.iv_save);
		ivPickImageFromGallery = (ImageView) findViewById(R.id.iv_pick_image_from_gallery);
		ivPickImageFromCamera = (ImageView) findViewById(R.id.iv_pick_image_from_camera);
		mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
		ivHelp = (ImageView) findViewById(R.id.iv_help);
		mProgressBarHorizontal = (ProgressBar) findViewById(R.id.progress_bar_horizontal);
		flFrameHolder = (FrameLayout) findViewById(R.id.fl_frame_holder);
		ivAds = (ImageView) findViewById(R.id.iv_ads);
	}

	private void initControl() {
		ivFirst.setOnTouchListener(new OnTouchListenerDelegate());
		ivSecond.setOnTouchListener(new OnTouchListenerDelegate());
		ivFirst.setOnClickListener(this);
		ivSecond.setOnClickListener(this);
		ivPickImageFromGallery.setOnClickListener(this);
		ivPickImageFromCamera.setOnClickListener(this);
		ivSaveImage.setOnClickListener(this);
		ivHelp.setOnClickListener(this);
		Until.showRandomIconAds(this,ivAds,(TextView) findViewById(R.id.tv_ads));
		// Each ring gets its own Animation instance with a 30 second turn.
		Animation rotateAnim = AnimationUtils.loadAnimation(this , R.anim.rotate_anim);
		rotateAnim.setDuration(30000);
		ivCirclePickImageFromCamera = (ImageView) findViewById(R.id.iv_pick_image_from_camera_circle);
		ivCirclePickImageFromCamera.startAnimation(rotateAnim);
		Animation rotateAnim2 = AnimationUtils.loadAnimation(this , R.anim.rotate_anim);
		rotateAnim2.setDuration(30000);
		findViewById(R.id.iv_pick_image_from_gallery_circle).startAnimation(rotateAnim2);
		Animation rotateAnim3 = AnimationUtils.loadAnimation(this , R.anim.rotate_anim);
		rotateAnim3.setDuration(30000);
		findViewById(R.id.iv_save_circle).startAnimation(rotateAnim3);
		//In Samsung Store mode, hide the camera option while the camera is not activated
		if(MConfig.appMode == MConfig.AppMode.SAMSUNGSTORE && !MConfig.isCameraActived(this)){
			ivPickImageFromCamera.setVisibility(View.GONE);
			//This is circle background of icon camera
			ivCirclePickImageFromCamera.setVisibility(View.GONE);
		}
		// The tutorial opens by itself only on first use; the help button can reopen it later.
		if(MConfig.isFirstTimeUsingEditer(this)){
			new TutorialDialog(this).show();
		}
		// Created only here, so the lifecycle methods check it for null when they run before the
		// permission is granted.
		mInterstitialAdManager = new InterstitialAdManager(this);
	}
	private void getData() {
		// Falls back to frame position 0 when the extra is missing.
		int position = getIntent().getIntExtra("position", 0);
		initGetFrameByPosition(position);
	}


	/**
	 * Moves, scales and rotates one photo by touch; each photo view gets its own instance, so each
	 * keeps its own matrix and gesture state.
	 */
	public class OnTouchListenerDelegate implements View.OnTouchListener {

		/**
		 * matrix is the live transform; savedMatrix is a snapshot taken at gesture start, and each
		 * move rebuilds from it instead of adding small steps.
		 */
		private Matrix matrix = new Matrix();
		private Matrix savedMatrix = new Matrix();

		// We can be in one of these 3 states
		private static final int NONE = 0;
		private static final int DRAG = 1;
		private static final int ZOOM = 2;
		private int mode = NONE;

		// Remember some things for zooming
		private PointF start = new PointF();
		private PointF mid = new PointF();
		/**
		 * Finger spacing when the second finger lands; later spacings are divided by it to get the
		 * scale.
		 */
		private float oldDist = 1f;
		private float startRotation = 0f;
		private float newRot = 0f;
		private float[] lastEvent = null;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			ImageView view = (ImageView) v;

			// Handle touch events here...
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				// A touch on a photo makes it the active cell and flashes its overlay from 0.3
				// alpha to 0; fill-after keeps the overlay invisible afterwards.
				if (v.getId() == ivFirst.getId()) {

					currentImageActived = 1;
					ivFirstTouchArea.setVisibility(View.VISIBLE);
					AlphaAnimation alpha = new AlphaAnimation(0.3f, 0.0f);
					alpha.setDuration(100); // Make animation instant
					alpha.setInterpolator(new DecelerateInterpolator()); // and
																			// eases
																			// out
																			// quickly
					alpha.setFillAfter(true); // Tell it to persist after the
												// animation ends
					ivFirstTouchArea.startAnimation(alpha);
				}
				if (v.getId() == ivSecond.getId()) {

					currentImageActived = 2;
					ivSecondTouchArea.setVisibility(View.VISIBLE);
					AlphaAnimation alpha = new AlphaAnimation(0.3f, 0.0f);
					alpha.setDuration(100); // Make animation instant
					alpha.setInterpolator(new DecelerateInterpolator()); // and
																			// eases
																			// out
																			// quickly
					alpha.setFillAfter(true); // Tell it to persist after the
												// animation ends
					ivSecondTouchArea.startAnimation(alpha);
				}

				// Any touch counts as a change, even one that moves nothing.
				modifyPhoto = true;
				// Snapshot and starting point for a one-finger drag.
				savedMatrix.set(matrix);
				start.set(event.getX(), event.getY());
				mode = DRAG;
				lastEvent = null;
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				oldDist = spacing(event);
				// Below 10 px the fingers are nearly together and the ratio would jump wildly, so
				// zoom mode is entered only beyond it; otherwise the mode stays DRAG.
				if (oldDist > 10f) {
					savedMatrix.set(matrix);
					midPoint(mid, event);
					mode = ZOOM;
				}
				// Holds the first two pointer positions only to show that a two-finger gesture is
				// under way. Rotation is measured against startRotation, the starting angle.
				lastEvent = new float[4];
				lastEvent[0] = event.getX(0);
				lastEvent[1] = event.getX(1);
				lastEvent[2] = event.getY(0);
				lastEvent[3] = event.getY(1);
				// Angle between the two fingers at gesture start; moves rotate by the difference
				// from it.
				startRotation = rotation(event);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				// Lifting any finger ends the gesture; the remaining finger does nothing until a
				// new ACTION_DOWN.
				mode = NONE;
				lastEvent = null;
				break;
			case MotionEvent.ACTION_MOVE:
				// Translates by the total movement since the down: a down at (100,100) and a move
				// to (130,90) give postTranslate(30,-10) on top of the snapshot.
				if (mode == DRAG) {
					matrix.set(savedMatrix);
					float dx = event.getX() - start.x;
					float dy = event.getY() - start.y;
					matrix.postTranslate(dx, dy);
				} else if (mode == ZOOM) {
					// Scales about the midpoint saved at the second finger's down: oldDist 200 and
					// newDist 300 give a scale of 1.5.
					float newDist = spacing(event);
					if (newDist > 10f) {
						matrix.set(savedMatrix);
						float scale = (newDist / oldDist);
						matrix.postScale(scale, scale, mid.x, mid.y);
					}
					// The pivot is the matrix's translation plus half the view size times the x
					// scale: width 400, sx 1.5 and tx 20 give a pivot x of 20 + 200*1.5 = 320.
					if (lastEvent != null && event.getPointerCount() == 2) {
						newRot = rotation(event);
						float r = newRot - startRotation;
						float values[] = new float[9];
						matrix.getValues(values);
						float tx = values[2];
						float ty = values[5];
						float sx = values[0];
						float xc = (view.getWidth() / 2) * sx;
						float yc = (view.getHeight() / 2) * sx;
						matrix.postRotate(r, tx + xc, ty + yc);
					}
				}
				break;
			}

			// The matrix is applied on every event, and returning true consumes the event so the
			// later MOVE and UP events reach this listener.
			view.setImageMatrix(matrix);
			return true;
		}

	}

	/** Determine the space between the first two fingers */
	private float spacing(MotionEvent event) {

		// Straight-line distance between pointers 0 and 1; (0,0) and (30,40) give 50. The event
		// must hold at least two pointers.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/** Calculate the mid point of the first two fingers */
	private void midPoint(PointF point, MotionEvent event) {
		// Averages the two pointers: (0,0) and (100,50) give (50,25).
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	/** Calculate the degree to be rotated by. */
	/**
	 * @param event
	 * @return Degrees
	 */
	private float rotation(MotionEvent event) {
		// atan2 of the vector from pointer 1 to pointer 0, in degrees from -180 to 180: pointer 0
		// directly below pointer 1 gives 90.
		double delta_x = (event.getX(0) - event.getX(1));
		double delta_y = (event.getY(0) - event.getY(1));
		double radians = Math.atan2(delta_y, delta_x);
		return (float) Math.toDegrees(radians);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ivPickImageFromGallery.getId()) {

			// Opens the system image picker over external images; the chosen URI arrives in
			// onActivityResult under PICK_FROM_FILE.
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intent, PICK_FROM_FILE);
		}else if (v.getId() == ivPickImageFromCamera.getId()) {


			Intent startCustomCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

			// Below Android M a plain file URI is passed; from M on, a FileProvider content URI
			// with the package name plus ".provider" as authority. The file name carries the
			// current time in milliseconds, inside the TEMP storage folder.
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
				mImageCaptureUri = Uri.fromFile(new File(Until.getExternalStorage(SaveImageTask.SaveMode.TEMP), "capture_" + String.valueOf(System.currentTimeMillis()) + ".jpg"));
			}else {
				mImageCaptureUri = FileProvider.getUriForFile(this,getApplicationContext().getPackageName()+".provider",new File(Until.getExternalStorage(SaveImageTask.SaveMode.TEMP), "capture_" + String.valueOf(System.currentTimeMillis()) + ".jpg"));
			}
			startCustomCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
			// If no app can capture, the exception is only logged and no message is shown.
			try {
				startCustomCameraIntent.putExtra("return-data", true);
				startActivityForResult(startCustomCameraIntent, PICK_FROM_CAMERA);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}

		} else if (v.getId() == ivSaveImage.getId()) {
			// Saves in ORIGINAL mode; the File result comes back through actionPost.
			initSaveImageTask(SaveImageTask.SaveMode.ORIGINAL);
		} else if (v.getId() == ivHelp.getId()) {
			new TutorialDialog(this).show();
		}
	}
	/**
	 * Last step of saving: it gets the saved path as msg.obj from actionPost, hides the blocking
	 * view and spinner shown there, then opens the saved-image dialog.
	 */
	Handler handleShowSavedImage = new Handler() {
		public void handleMessage(android.os.Message msg) {
			findViewById(R.id.view_block_content).setVisibility(View.GONE);
			mProgressBar.setVisibility(View.GONE);
			String imagePath = (String) msg.obj;
			Logger.d("CONCRETE", "Saved Image = " + imagePath);
			mSaveImageSuccessfullyDialog = new SaveImageSuccessfullyDialog(DoubleCellFrameEditerActivity.this, imagePath);
			mSaveImageSuccessfullyDialog.show();
		};
	};
	public void initSaveImageTask(SaveMode saveMode) {
		// initSaveImageTask
		if (mSaveImageTask == null || mSaveImageTask.getStatus() == Status.FINISHED) {
			flRoot.setDrawingCacheEnabled(true);
			mSaveImageTask = new SaveImageTask(DoubleCellFrameEditerActivity.this, flRoot, saveMode);
			mSaveImageTask.setOnPreExecuteDelegate(this);
			mSaveImageTask.setOnPostExecuteDelegate(this);
			mSaveImageTask.execute();
		}
	}
	private void initGetFrameByPosition(int frameID) {
		// Same guard as saving; the task reports back to this activity, including when there is no
		// connection.
		if (mGetFrameByPosition == null || mGetFrameByPosition.getStatus() == Status.FINISHED) {
			mGetFrameByPosition = new GetFrameByPosition(this,frameID);
			mGetFrameByPosition.setOnPreExecuteDelegate(this);
			mGetFrameByPosition.setOnPostExecuteDelegate(this);
			mGetFrameByPosition.setOnNoInternetConnectionDelegate(this);
			mGetFrameByPosition.execute(this);
		}
	}


	private void initGetAdsOrderTask() {
		// Returns early while an earlier lookup is still running.
		if (mGetAdsOrderTask != null && mGetAdsOrderTask.getStatus() != Status.FINISHED) {
			return;
		}
		mGetAdsOrderTask = new GetAdsOrderTask(this);
		mGetAdsOrderTask.setOnPreExecuteDelegate(this);
		mGetAdsOrderTask.setOnPostExecuteDelegate(this);
		mGetAdsOrderTask.execute(this);
	}

	private void initVideoCreatorPackageTask() {
		// Same early return as the ad-order lookup.
		if (mGetVideoCreatorPackageTask != null && mGetVideoCreatorPackageTask.getStatus() != Status.FINISHED) {
			return;
		}
		mGetVideoCreatorPackageTask = new GetVideoCreatorPackageTask(this);
		mGetVideoCreatorPackageTask.setOnPreExecuteDelegate(this);
		mGetVideoCreatorPackageTask.setOnPostExecuteDelegate(this);
		mGetVideoCreatorPackageTask.execute(this);
	}

	private static final int PICK_FROM_FILE = 1;

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// A cancelled picker or camera returns no result, and nothing changes.
		if (resultCode != RESULT_OK)
			return;

		switch (requestCode) {
		case PICK_FROM_FILE:
			// The gallery returns the chosen URI in the result intent; the camera path uses the
			// URI stored before launch.
			processLoadImage(data.getData(), false);
			break;
		case PICK_FROM_CAMERA:
			Logger.e(getClass(), "CONCRETE |  CAPTURE URI = " + mImageCaptureUri);
			processLoadImage(mImageCaptureUri, true);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the pending capture URI and the active cell, which onCreate restores.
		outState.putParcelable("capture_uri", mImageCaptureUri);
		outState.putInt("current_image_actived", currentImageActived);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == REQUEST_WRITE_EXTERNAL_STORAGE_CODE) {
			// An empty grantResults, as when the request is interrupted, counts as a denial.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				Logger.e(getClass(),"CONCRETE | PERMISSION GRANTED");
				init();
			} else {
				Logger.e(getClass(),"CONCRETE | PERMISSION NOT GRANTED");
				// We should check if position our permission or denier it.
				if(ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.WRITE_EXTERNAL_STORAGE)){
					//At this point, we can request permission
					Logger.e(getClass(),"CONCRETE | Permission is needed to do something");
					showPermissionDialog();
				}else {
					//We show a dialog to called user go to setting to open permission
					Logger.e(getClass(),"CONCRETE | Go to setting to set permission");
					showGoToSettingPermissionDialog();
				}
			}
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	private void showPermissionDialog(){
		// Cannot be cancelled, so the user must choose: ACCEPT asks again and leads back to
		// onRequestPermissionsResult, BACK closes the editor.
		final YesNoDialog dialog = new YesNoDialog(this,null,"Before editing, please turn on photo storage access");
		dialog.btYes.setText("ACCEPT");
		dialog.btNo.setText("BACK");
		dialog.setOnActionClickListener(new YesNoDialog.OnActionClickListener() {
			@Override
			public void actionYes() {
				ActivityCompat.requestPermissions(DoubleCellFrameEditerActivity.this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},REQUEST_WRITE_EXTERNAL_STORAGE_CODE);
			}

			@Override
			public void actionNo() {
				finish();
			}
		});
		dialog.setCancelable(false);
		dialog.show();
	}

	private void showGoToSettingPermissionDialog(){
		// Shown when the system will not ask again; it opens this app's details page and closes
		// the editor, so the permission is checked afresh in onCreate next time.
		final YesNoDialog dialog = new YesNoDialog(this,null,"Please go to settings to re-grant permission for application");
		dialog.btYes.setText("GO SETTINGS");
		dialog.btNo.setText("BACK");
		dialog.setOnActionClickListener(new YesNoDialog.OnActionClickListener() {
			@Override
			public void actionYes() {
				Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				finish();
			}

			@Override
			public void actionNo() {
				finish();
			}
		});
		dialog.setCancelable(false);
		dialog.show();
	}
	private void processLoadImage(Uri imageUri, boolean isFromCamera) {

        // A null URI shows a toast and leaves both cells as they are.
        if (imageUri == null) {
            Toast.makeText(this, "Path of image not found", Toast.LENGTH_LONG).show();
            return;
        }

        // Loads asynchronously into the active cell; values other than 1 or 2 load nothing.
        switch (currentImageActived) {
			case 1:

				ImageLoader.getInstance().displayImage(imageUri.toString(), ivFirst, ImageLoaderConfig.getDisplayConfig(), ImageLoaderConfig.getImageLoadingListener());
				break;
			case 2:

				ImageLoader.getInstance().displayImage(imageUri.toString(), ivSecond, ImageLoaderConfig.getDisplayConfig(), ImageLoaderConfig.getImageLoadingListener());
				break;
				
			default:
				break;
		}
	}
	private String getRealPathFromURI(Uri contentUri) {
		String res = null;
		try {
			Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
			if (cursor == null) {
				// We couldn't figure out what contentUri points to, so we
				// build our own path out of what we got
				res = contentUri.getPath();
			} else {
				cursor.moveToFirst();
				int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				res = cursor.getString(column_index);
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return Until.getPathOtherWay(this, contentUri);
		}

		return res == null ? Until.getPathOtherWay(this, contentUri) : res;
	}


	@Override
	public ProgressBar actionPre(MAsyncTask mAsyncTask) throws Exception {
		// Every task gets the same spinner.
		return mProgressBar;
	}



	@Override
	public void actionPost(MAsyncTask mAsyncTask, final Object tempResult) throws Exception {
		// The save result is the written File. A success dialog stays for 3 seconds on a
		// background thread; then, on the UI thread, it is dismissed, an interstitial may show,
		// the blocking view and spinner appear, and the path is posted to handleShowSavedImage 500
		// ms later.
		if (mAsyncTask instanceof SaveImageTask) {
			flRoot.setDrawingCacheEnabled(false);
			modifyPhoto = false;
			final SuccessDialog dialog = new SuccessDialog(this, getString(R.string.txt_success), getString(R.string.txt_save_image_message));
			dialog.setCancelable(false);
			dialog.show();
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						Thread.sleep(3000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							dialog.dismiss();
							File file = (File) tempResult;
							Logger.e("CONCRETE", "Show Ads");
							if (MConfig.AdsMode)
								mInterstitialAdManager.showInterstitialAds(appRunning);
							findViewById(R.id.view_block_content).setVisibility(View.VISIBLE);
							mProgressBar.setVisibility(View.VISIBLE);
							// initial send result when save image is done by
							// post runable
							android.os.Message msg = new android.os.Message();
							msg.obj = file.getAbsolutePath();
							handleShowSavedImage.sendMessageDelayed(msg, 500);
						}
					});
				}
			}).start();
		} else if (mAsyncTask instanceof GetFrameByPosition) {
			// The frame lookup returns the frame's URL string; null only logs.
			if (tempResult != null) {
				// There is two case when we should active camera feature:
				// 1_Camera api is not deactive
				// 2_Camera iv is hiding
				if(MConfig.isCameraActived(this) && ivPickImageFromCamera.getVisibility() != View.VISIBLE){
					ivPickImageFromCamera.setVisibility(View.VISIBLE);
					ivCirclePickImageFromCamera.setVisibility(View.VISIBLE);
				}
				String frameUrl = (String) tempResult;

				// Loads the frame with a horizontal progress bar: hidden on failure or completion,
				// faded in from 0.3 to full alpha over one second on success.
				ImageLoader.getInstance().displayImage(frameUrl, ivFrame, ImageLoaderConfig.getDisplayConfig(), new SimpleImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
						mProgressBarHorizontal.setProgress(0);
						mProgressBarHorizontal.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						mProgressBarHorizontal.setVisibility(View.GONE);

					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						mProgressBarHorizontal.setVisibility(View.GONE);

						AlphaAnimation alpha = new AlphaAnimation(0.3f, 1.0f);
						alpha.setDuration(1000);
						alpha.setInterpolator(new DecelerateInterpolator()); // and
																				// eases
																				// out
																				// quickly
						view.startAnimation(alpha);

					}
				}, new ImageLoadingProgressListener() {
					@Override
					public void onProgressUpdate(String imageUri, View view, final int current, final int total) {
						// Converts bytes to a percentage: 250 of 1000 gives 25.
						mProgressBarHorizontal.setProgress(Math.round(100.0f * current / total));
					}
				});



			} else {
				Logger.e(getClass(), "Something wrong when get frame by position");
			}

		} else if (mAsyncTask instanceof GetAdsOrderTask) {
			// Stores the ad order as an Integer; a null result keeps the old setting.
			if (tempResult != null)
				MConfig.setAdsOrder(this, (Integer) tempResult);

		} else if (mAsyncTask instanceof GetVideoCreatorPackageTask) {
			if (tempResult != null) {
				String result = (String) tempResult;
				// A parse error throws out of actionPost. The body is stored only when its success
				// key equals 1 and it holds the package key; both key names come from string
				// resources.
				JSONObject object = new JSONObject(result);
				if (object.has(getString(R.string.success)) && object.getInt(getString(R.string.success)) == 1) {
					if (object.has(getString(R.string.ads_package)))
						MConfig.setVideoCreatorJSON(this, result);
				} else {
					Logger.e(getClass().getSimpleName(), "CONCRETE | There is something wrong with result of GetVideoCreatorPackageTask");
				}

			}

		}
	}

	@Override
	public void actionNoInternet(MAsyncTask mAsyncTask) {
		// Only the frame lookup warns about the network, through runOnUiThread so the toast is
		// built on the UI thread whichever thread reports.
		if (mAsyncTask instanceof GetFrameByPosition) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					new MToast(DoubleCellFrameEditerActivity.this, "Please connect your network").show();
				}
			});

		}
	}

	@Override
	public void onBackPressed() {
		// After a change, leaving goes through the save-before-quit dialog instead of closing
		// straight away.
		if (modifyPhoto) {
			new SavePhotoBeforQuitDialog(this).show();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		new TestToast(this, "On resume").show();
		// Ads may show again; the manager is resumed only if init created it.
		appRunning = true;
		if (mInterstitialAdManager != null) {
			mInterstitialAdManager.resume();
		}
	}

	@Override
	protected void onPause() {
		new TestToast(this, "On pause").show();
		// Cleared before super.onPause so a pending save callback sees the editor as backgrounded.
		appRunning = false;
		super.onPause();
		if (mInterstitialAdManager != null) {
			mInterstitialAdManager.pause();
		}
	}

	@Override
	protected void onStop() {
		new TestToast(this, "On Stop").show();
		appRunning = false;
		super.onStop();
	}

	@Override
	public void finish() {
		// Cancels only the ad-order and video-creator lookups, and only while they are still
		// running.
		appRunning = false;
		if (mGetAdsOrderTask != null && mGetAdsOrderTask.getStatus() != Status.FINISHED) {
			mGetAdsOrderTask.cancel(true);
		}
		if (mGetVideoCreatorPackageTask != null && mGetVideoCreatorPackageTask.getStatus() != Status.FINISHED) {
			mGetVideoCreatorPackageTask.cancel(true);
		}
		super.finish();
	}

	@Override
	protected void onDestroy() {
		// Releases the interstitial manager if init created it.
		if (mInterstitialAdManager != null) {
			mInterstitialAdManager.destroy();
		}
		super.onDestroy();
	}

}
