package allavel.photo.frame.pro.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import java.io.File;

import allavel.photo.frame.lib.R;

public class SharePhotoDialog extends Dialog implements View.OnClickListener {

    private Context mContext;

    private Button btYes;
    private Button btNo;
    private File mFilePhotoShare;

    public SharePhotoDialog(Context context, File filePhotoShare) {
        super(context);
        mContext = context;
        mFilePhotoShare = filePhotoShare;
        initUI(context);
        initControl(context);
    }

    private void initUI(Context context) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_share_photo);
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
        // Dismisses on every click before acting, so the No branch needs no code of its own.
        dismiss();
        if (v.getId() == btYes.getId()) {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/jpeg");
            share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" +mFilePhotoShare.getAbsolutePath()));
            mContext.startActivity(Intent.createChooser(share, "Share Your Photo"));
        } else if (v.getId() == btNo.getId()) {

        }
    }
}
