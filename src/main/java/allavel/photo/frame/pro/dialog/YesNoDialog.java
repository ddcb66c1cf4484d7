/*
 * Two-button confirm dialog with an optional title and message. Either button closes it and then
 * calls the matching OnActionClickListener method, if a listener is set.
 */
package allavel.photo.frame.pro.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import allavel.photo.frame.lib.R;

public class YesNoDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    /**
     * Public so callers can relabel or restyle after construction, as the save-success dialog does
     * with the button labels.
     */
    public TextView tvTitle;
    public TextView tvMessage;
    public Button btYes;
    public Button btNo;

    public YesNoDialog(Context context, String title, String message) {
        super(context);
        mContext = context;
        initUI(context, title, message);
        initControl(context);
    }

    private void initUI(Context context, String title, String message) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_yes_no);
        getWindow().setBackgroundDrawableResource(R.drawable.bg_camera_cell_white);

        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvMessage = (TextView) findViewById(R.id.tv_message);
        btYes = (Button) findViewById(R.id.bt_yes);
        btNo = (Button) findViewById(R.id.bt_no);

        // A null title or message is hidden with GONE rather than shown as an empty line.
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
        btNo.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismisses before calling back, so a listener that opens another dialog or closes its
        // parent runs after this one is gone. With no listener set, either button only closes the
        // dialog.
        dismiss();
        if (v.getId() == btYes.getId()) {
            if (mOnActionClickListener != null) {
                mOnActionClickListener.actionYes();
            }
        } else if (v.getId() == btNo.getId()) {
            if (mOnActionClickListener != null) {
                mOnActionClickListener.actionNo();
            }
        }
    }

    /**
     * Both methods must be implemented. Callers with nothing to do on No leave actionNo empty.
     */
    public interface OnActionClickListener {
        void actionYes();

        void actionNo();
    }

    private OnActionClickListener mOnActionClickListener;

    /**
     * Only the last listener set is kept.
     */
    public void setOnActionClickListener(OnActionClickListener listener) {
        mOnActionClickListener = listener;
    }
}
