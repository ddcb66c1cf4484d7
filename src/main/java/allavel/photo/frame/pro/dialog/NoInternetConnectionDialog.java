/*
 * Tells the user there is no connection and offers a single button. The button closes the dialog
 * and opens the wireless settings screen through startActivityForResult with request code 0, so
 * the host activity receives a result when the user returns. The context must be an Activity for
 * that cast.
 */
package allavel.photo.frame.pro.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import allavel.photo.frame.lib.R;

public class NoInternetConnectionDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private Button btYes;

    public NoInternetConnectionDialog(Context context) {
        super(context);
        mContext = context;
        initUI(mContext);
        initControl(mContext);
    }

    private void initUI(Context context) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_no_internet_connection);
        // A transparent window background drops the default dialog frame behind the layout.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        btYes = (Button) findViewById(R.id.bt_yes);
    }

    private void initControl(Context context) {
        btYes.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the settings screen starts, so it is already gone when
        // the user comes back.
        dismiss();
        if (v.getId() == btYes.getId()) {
//            Navigate to setting
            ((Activity) mContext).startActivityForResult(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS), 0);
        }
    }

}
