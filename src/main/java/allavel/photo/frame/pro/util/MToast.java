/*
 * Toast subclass whose two-argument constructor builds its own view: a bold, white, sans-serif
 * TextView on the bg_blue color, shown near the bottom for the short duration.
 */
package allavel.photo.frame.pro.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import allavel.photo.frame.lib.R;

public class MToast extends Toast {

    private Context mContext;

    public MToast(Context context) {
        super(context);
    }

    public MToast(Context context, String data) {
        super(context);
        // initUI uses mContext for the TextView and the color lookup, so it must be set before
        // setView(initUI(data)) runs.
        this.mContext = context;
        setView(initUI(data));
        // Bottom gravity with a 50-pixel upward offset.
        setGravity(Gravity.BOTTOM, 0, 50);
        setDuration(Toast.LENGTH_SHORT);
    }

    private View initUI(String data) {
        TextView txt = new TextView(mContext);
        txt.setText(data);
        txt.setBackgroundColor(mContext.getResources().getColor(R.color.bg_blue));
        txt.setPadding(10, 10, 10, 10);
        txt.setTextColor(Color.WHITE);
        txt.setTextSize(20.0f);
        txt.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
        return txt;
    }
}
