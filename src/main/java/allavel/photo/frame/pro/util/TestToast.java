package allavel.photo.frame.pro.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import allavel.photo.frame.lib.R;

/**
 * The Class TestToast. This class for show some information when test phase
 */
public class TestToast extends Toast {

	/**
	 * Controls whether the toast is shown at all.
	 */
	private boolean showToast = false;

	/** The m context. */
	private Context mContext;

	/**
	 * Instantiates a new test toast.
	 * 
	 * @param context
	 *            the context
	 */
	public TestToast(Context context) {
		// This constructor sets no view and leaves mContext null.
		super(context);
	}

	/**
	 * Constructor.
	 * 
	 * @param context
	 *            the context
	 * @param content
	 *            content show in Toast
	 */
	public TestToast(Context context, String content) {
		super(context);
		mContext = context;
		setView(initUI(content));
		// Anchored at the bottom, raised 50 px.
		this.setGravity(Gravity.BOTTOM, 0, 50);
		this.setDuration(Toast.LENGTH_SHORT);
	}

	@Override
	public void show() {
		// showToast is private and never set to true, so super.show is never reached and this
		// toast is never displayed.
		if (this.showToast)
			super.show();
	}

	/**
	 * Inits the ui.
	 * 
	 * @param content
	 *            the content
	 * @return the view
	 */
	private View initUI(String content) {
		TextView tv = new TextView(mContext);
		tv.setText(content);
		tv.setBackgroundColor(mContext.getResources().getColor(
				R.color.bg_fb_color));
		tv.setPadding(10, 10, 10, 10);
		tv.setTextColor(Color.WHITE);
		// This overload takes the size in sp.
		tv.setTextSize(20);
		tv.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
		return tv;
	}

}
