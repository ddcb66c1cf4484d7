/*
 * Shows a full-screen promotion for another app and closes itself on either button. onCreate reads
 * a cover image URL and a package name from the launching Intent's "cover" and "package" extras,
 * then loads the cover through the shared Universal Image Loader options. When the install button
 * was tapped, it passes the package to MConfig.voteApp before finishing.
 */
package allavel.photo.frame.pro.ads;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import allavel.photo.frame.lib.R;
import allavel.photo.frame.pro.application.ImageLoaderConfig;
import allavel.photo.frame.pro.util.MActivity;
import allavel.photo.frame.pro.util.MConfig;

public class PomCoongAdsActivity extends MActivity implements View.OnClickListener {
    private ImageView ivAdsCover;
    private Button    btInstall, btClose;
    private String    adsCoverUrl;
    private String    adsPackage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pomcoong_ads);
        // getData has to run before initControl because the cover URL it stores is the one passed
        // to displayImage. A missing "cover" extra leaves the URL null, and the display options
        // then show their empty-URI image.
        getData();
        initUI();
        initControl();
    }

    private void getData() {
        adsCoverUrl = getIntent().getStringExtra("cover");
        adsPackage = getIntent().getStringExtra("package");
    }

    private void initUI() {
        ivAdsCover = (ImageView) findViewById(R.id.iv_ad_cover);
        btInstall = (Button) findViewById(R.id.bt_install);
        btClose = (Button) findViewById(R.id.bt_close);
    }

    private void initControl() {
        btInstall.setOnClickListener(this);
        btClose.setOnClickListener(this);

        ImageLoader.getInstance().displayImage(adsCoverUrl, ivAdsCover, ImageLoaderConfig.getDisplayConfig());
    }

    @Override
    public void onClick(View v) {
        // Only the install and close buttons are registered, so any click that is not install
        // simply finishes the screen.
        if (v.getId() == btInstall.getId()) {
            MConfig.voteApp(this, adsPackage);
        }
        finish();
    }

}
