/*
 * Prompts the user to install a video-creator app. It parses the JSON from
 * MConfig.getVideoCreatorJSON, takes a package name and an icon URL using keys held in string
 * resources, and shows the icon. On yes, it passes the package to MConfig.voteApp, which casts the
 * context to Activity.
 */
package allavel.photo.frame.pro.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import allavel.photo.frame.lib.R;
import allavel.photo.frame.pro.application.ImageLoaderConfig;
import allavel.photo.frame.pro.util.MConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class GoToVideoCreatorAppDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private Button  btYes, btNo;
    private String  strVideoCreatorPackageName;

    public GoToVideoCreatorAppDialog(Context context) {
        super(context);
        mContext = context;
        initUI(mContext);
        initControl(mContext);
    }

    private void initUI(Context context) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_go_to_video_creator);
        getWindow().setBackgroundDrawableResource(R.drawable.bg_border_dialog);

        btYes = (Button) findViewById(R.id.bt_yes);
        btNo = (Button) findViewById(R.id.bt_no);
    }

    private void initControl(Context context) {
        btYes.setOnClickListener(this);
        btNo.setOnClickListener(this);


        // If parsing fails or a key is missing, the JSONException is printed and swallowed. When
        // the package key is the one missing, the package name stays null and no icon is loaded.
        String videoCreatorJSON = null;
        try {
            videoCreatorJSON = MConfig.getVideoCreatorJSON(mContext);

            JSONObject jsonObject = new JSONObject(videoCreatorJSON);
            strVideoCreatorPackageName = jsonObject.getString(mContext.getString(R.string.ads_package));
            String iconUrl = jsonObject.getString(mContext.getString(R.string.ads_icon));
            ImageLoader
                    .getInstance()
                    .displayImage(iconUrl,
                            (ImageView) findViewById(R.id.iv_app_icon),
                            ImageLoaderConfig.getDisplayConfig(),
                            ImageLoaderConfig.getImageLoadingListener());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        // dismiss comes first, so both buttons close the dialog before any navigation.
        dismiss();
        if (v.getId() == btYes.getId()) {
            gotoPlayStore();
        } else if (v.getId() == btNo.getId()) {
            //Khong lam gi
        }
    }

    private void gotoPlayStore() {
        MConfig.voteApp(((Activity) mContext), strVideoCreatorPackageName);
    }

}
