/*
 * Asks the user to confirm a delete with yes and no buttons. On yes, it calls deleteImage on the
 * owning FullScreenViewActivity. The context passed in must be that activity, because onClick
 * casts it, and any other context only fails when yes is pressed.
 */
package allavel.photo.frame.pro.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import allavel.photo.frame.lib.R;
import allavel.photo.frame.pro.activities.FullScreenViewActivity;

public class DeleteConfirmDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private Button  btYes, btNo;

    public DeleteConfirmDialog(Context context) {
        super(context);
        mContext = context;
        initUI(mContext);
        initControl(mContext);
    }

    private void initUI(Context context) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_delete_confirm);
        // A transparent window background removes the default dialog frame, so only the layout's
        // own drawing shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        btYes = (Button) findViewById(R.id.bt_yes);
        btNo = (Button) findViewById(R.id.bt_no);
    }

    private void initControl(Context context) {
        btYes.setOnClickListener(this);
        btNo.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Dismissing before the id check closes the dialog on either button, before any delete
        // work starts.
        dismiss();
        if (v.getId() == R.id.bt_yes) {
            ((FullScreenViewActivity) mContext).deleteImage();
        } else if (v.getId() == R.id.bt_no) {
            //Khong lam gi
        }
    }

}
