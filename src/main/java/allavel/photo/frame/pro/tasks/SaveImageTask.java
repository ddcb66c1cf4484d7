package allavel.photo.frame.pro.tasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.FrameLayout;

import java.io.File;

import allavel.photo.frame.pro.util.Until;

/*
 * to save image
 */
public class SaveImageTask extends MAsyncTask {
	private Context mContext;
	private FrameLayout mFrameLayout;
	private Bitmap bitmap = null;
	public SaveMode mSaveMode;

	public enum SaveMode {
		ORIGINAL, TEMP
	}

	public SaveImageTask(Context mContext, FrameLayout mFrameLayout, SaveMode saveMode) {
		this.mContext = mContext;
		this.mFrameLayout = mFrameLayout;
		this.mSaveMode = saveMode;
		// A copy of the drawing cache is taken at construction, on the calling thread, so the saved
		// image is the layout as it looks now, and the view keeps its own cache.
		Bitmap cache = this.mFrameLayout.getDrawingCache();
		bitmap = cache == null ? null : cache.copy(cache.getConfig(), false);
	}

	@Override
	protected Object getResult() {
		String nameString = String.valueOf(System.currentTimeMillis());
		// Millisecond timestamp names the file, for example cie_1700000000000.jpg; two saves
		// within the same millisecond share a name.
		File imageFile = new File(Until.getExternalStorage(mSaveMode), "cie_" + nameString + ".jpg");
		if (Until.storeBitmap(bitmap, imageFile)) {
			Until.refreshGallery(mContext, imageFile.getAbsolutePath());
		}

		// The copy is recycled after saving, so each task can save only once, and the File is
		// returned even if storing failed.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}
		return imageFile;
	}
}
