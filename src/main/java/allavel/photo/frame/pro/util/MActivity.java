/*
 * Base activity that plays a grow-from-middle and shrink-to-middle transition whenever it starts
 * another activity, starts one for a result, or finishes. Subclasses can turn the transition off
 * through setAnimActivity, and the three overrides check that flag on every call.
 */
package allavel.photo.frame.pro.util;

import android.app.Activity;
import android.content.Intent;

import allavel.photo.frame.lib.R;

public class MActivity extends Activity {

	private boolean animEnabled = true;

	@Override
	public void startActivity(Intent intent) {
		// The framework applies overridePendingTransition only when it is called right after
		// starting or finishing, so it has to follow the super call.
		super.startActivity(intent);
		if (animEnabled)
			this.overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		if (animEnabled)
			this.overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);
	}

	@Override
	public void finish() {
		super.finish();
		if (animEnabled)
			this.overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);
	}

	protected void setAnimActivity(boolean animEnabled) {
		this.animEnabled = animEnabled;
	}
}
