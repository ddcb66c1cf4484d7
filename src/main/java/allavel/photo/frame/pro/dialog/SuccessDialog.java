/*
 * Single-button notice dialog with an optional title and message. Pressing the button closes it
 * and then calls OnActionClickListener.actionOK, if a listener is set.
 */
package allavel.photo.frame.pro.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import allavel.photo.frame.lib.R;

public class SuccessDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    /**
     * Public so callers can change the text or style after construction.
     */
    public TextView tvTitle;
    public TextView tvMessage;
    public Button btYes;

    public SuccessDialog(Context context, String title, String message) {
        super(context);
        mContext = context;
        initUI(context, title, message);
        initControl(context);
    }

    private void initUI(Context context, String title, String message) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_success);
        getWindow().setBackgroundDrawableResource(R.drawable.bg_camera_cell_transparent);

        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvMessage = (TextView) findViewById(R.id.tv_message);
        btYes = (Button) findViewById(R.id.bt_yes);

        // A null title or message hides its view with GONE, so the layout collapses that space
        // instead of showing an empty line.
        if (title != null) {
            tvTitle.setText(title);
        } else {
            tvTitle.setVisibility(View.GONE);
        }
        if (message != null) {
            tvMessage.setText(message);
        } else {
            tvMessage.setVisibility(View.GONE);
        }
    }

    private void initControl(Context context) {
        btYes.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Closes before the callback, so actionOK runs after the dialog is dismissed. With no
        // listener set, the button only closes it.
        dismiss();
        if (v.getId() == btYes.getId()) {
            if (mOnActionClickListener != null) {
                mOnActionClickListener.actionOK();
            }
        }
    }

    public interface OnActionClickListener {
        void actionOK();
    }

    private OnActionClickListener mOnActionClickListener;

    /**
     * Replaces any earlier listener, and null clears it.
     */
    public void setOnActionClickListener(OnActionClickListener listener) {
        mOnActionClickListener = listener;
    }
}
