/*
 * Asks the user to rate the app. Yes opens the store listing chosen by MConfig.appMode and records
 * through MConfig that the vote is done. No finishes the hosting activity, so the context must be
 * an Activity.
 */
package allavel.photo.frame.pro.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import allavel.photo.frame.lib.R;
import allavel.photo.frame.pro.util.MConfig;

public class VoteAppDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private Button btYes;
    private Button btNo;

    public VoteAppDialog(Context context) {
        super(context);
        mContext = context;
        initUI(context);
        initControl(context);
    }

    private void initUI(Context context) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_vote_app);
        getWindow().setBackgroundDrawableResource(R.drawable.bg_camera_cell_white);

        btYes = (Button) findViewById(R.id.bt_yes);
        btNo = (Button) findViewById(R.id.bt_no);
    }

    private void initControl(Context context) {
        btYes.setOnClickListener(this);
        btNo.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == btYes.getId()) {
            // Only PLAYSTORE and SAMSUNGSTORE open a store. Any other mode opens nothing but still
            // reaches setVoteAppDone below, so the vote is recorded either way.
            switch (MConfig.appMode) {
                case PLAYSTORE:
                    gotoPlayStore();
                    break;
                case SAMSUNGSTORE:
                    gotoSamsungStore();
                    break;
                default:
                    break;
            }
            // done
            MConfig.setVoteAppDone(mContext);
        }

        // This is a separate if rather than else-if, but a click matches only one button id, so
        // only one branch runs.
        if (v.getId() == btNo.getId()) {
            ((Activity) mContext).finish();
        }
    }

    private void gotoPlayStore() {
        Uri uri = Uri.parse("market://details?id=" + mContext.getPackageName());
        //GO TO PLAY STORE - LAUNCHES GOOGLE PLAY
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        mContext.startActivity(goToMarket);
    }

    private void gotoSamsungStore() {

        String studioName = mContext.getPackageName();
        // The store address is the string resource root with this app's package name appended.
        Uri uri = Uri.parse(mContext.getString(R.string.market_url_root_samsung) + studioName);

        Intent intent = new Intent();
        intent.setData(uri);
        // NEW_TASK starts the target in its own task, and CLEAR_TOP removes activities above an
        // existing instance of it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
