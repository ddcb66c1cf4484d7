/*
 * Asks whether to save the edited photo before leaving an editor screen. Yes starts the hosting
 * editor's save task in ORIGINAL mode, and No finishes the hosting activity.
 */
package allavel.photo.frame.pro.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import allavel.photo.frame.lib.R;
import allavel.photo.frame.pro.activities.DoubleCellFrameEditerActivity;
import allavel.photo.frame.pro.activities.SingleCellFrameEditerActivity;
import allavel.photo.frame.pro.tasks.SaveImageTask;

public class SavePhotoBeforQuitDialog extends Dialog implements View.OnClickListener {

    private Context mContext;

    private Button btYes;
    private Button btNo;

    /**
     * context must be one of the two frame editors, because Yes casts to it.
     */
    public SavePhotoBeforQuitDialog(Context context) {
        super(context);
        mContext = context;

        initUI(context);
        initControl(context);
    }

    private void initUI(Context context) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_save_photo_befor_quit);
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
        // Dismisses first on every click, so the dialog is gone before the save starts or the
        // activity finishes.
        dismiss();
        if (v.getId() == btYes.getId()) {
            // Any context that is not a DoubleCellFrameEditerActivity is cast to
            // SingleCellFrameEditerActivity, so a different context type throws ClassCastException
            // here. No also needs the context to be an Activity.
            if (mContext instanceof DoubleCellFrameEditerActivity)
                ((DoubleCellFrameEditerActivity) mContext).initSaveImageTask(SaveImageTask.SaveMode.ORIGINAL);
            else
                ((SingleCellFrameEditerActivity) mContext).initSaveImageTask(SaveImageTask.SaveMode.ORIGINAL);
        } else if (v.getId() == btNo.getId()) {
            ((Activity) mContext).finish();
        }
    }
}
