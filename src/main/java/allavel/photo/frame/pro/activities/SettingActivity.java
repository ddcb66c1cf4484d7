/*
 * Builds a settings screen of tappable rows that send a support mail, share the app's store link,
 * open the store page and open a page link, and it shows the installed version name. onCreate
 * inflates the layout, then initUI binds the views, iniControl attaches this activity as the click
 * listener and fills in the version, and configUIAppWithNativeStore hides rows by app mode. That
 * order matters because the last two steps use the fields that initUI sets. onClick picks an
 * action by comparing the clicked view's id with each row's id.
 */
package allavel.photo.frame.pro.activities;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import allavel.photo.frame.lib.R;
import allavel.photo.frame.pro.util.MActivity;
import allavel.photo.frame.pro.util.MConfig;
import allavel.photo.frame.pro.util.Until;

public class SettingActivity extends MActivity implements View.OnClickListener {
    private LinearLayout llEmailUs, llShareWithFriends, llVoteApp, llFacebook, llUpdateApp;
    private TextView tvVersionApp;
    private ImageView ivAds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        initUI();
        // Must run after initUI, because it calls methods on the bound views, which are still null
        // before that.
        iniControl();
        configUIAppWithNativeStore();
    }

    private void initUI() {
        this.llEmailUs = findViewById(R.id.ll_email_us);
        this.llShareWithFriends = findViewById(R.id.ll_share_with_friends);
        this.llVoteApp = findViewById(R.id.ll_vote_app);
        this.llFacebook = findViewById(R.id.ll_facebook);
        this.llUpdateApp = findViewById(R.id.ll_version_app);
        this.tvVersionApp = findViewById(R.id.tv_version);
        this.ivAds = findViewById(R.id.iv_ads);
    }

    private void iniControl() {
        TextView textView = findViewById(R.id.tv_ads);

        // Show a random ad icon
        Until.showRandomIconAds(this, ivAds, textView);

        llEmailUs.setOnClickListener(this);
        llShareWithFriends.setOnClickListener(this);
        llVoteApp.setOnClickListener(this);
        llFacebook.setOnClickListener(this);
        llUpdateApp.setOnClickListener(this);
        tvVersionApp.setOnClickListener(this);

        // Show the version name
        PackageManager manager = this.getPackageManager();
        // Flags value 0 asks for no extra package data, since only versionName is read. If the
        // package lookup throws, the trace is printed and the version text keeps its layout
        // default.
        try {
            PackageInfo info = manager.getPackageInfo(
                    this.getPackageName(),
                    0);
            // String.format puts versionName into the pattern from the version string resource.
            tvVersionApp.setText(String.format(getString(R.string.version), info.versionName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void configUIAppWithNativeStore() {
        // Only APPSTOREVN changes anything: it hides the vote and update rows, both of which would
        // open the store page through MConfig.voteApp. Every other mode keeps all rows visible.
        switch (MConfig.appMode) {
            case APPSTOREVN:
                llVoteApp.setVisibility(View.GONE);
                llUpdateApp.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Each branch returns, so a click runs at most one action. A click whose id matches no
        // row, such as tvVersionApp's, falls through and does nothing.
        if (view.getId() == llEmailUs.getId()) {
            // ACTION_SENDTO with a mailto URI limits the chooser to mail apps, and the subject is
            // set to the app name.
            Intent email_intent = new Intent(Intent.ACTION_SENDTO);
            email_intent.setData(Uri.parse("mailto:support@photoframe.example"));
            email_intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.resource_app_name));
            startActivity(Intent.createChooser(email_intent, "Send mail to " + getString(R.string.resource_app_name)));
            return;
        }
        if (view.getId() == llShareWithFriends.getId()) {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            // The store link is built from this app's own package name, so it follows whatever
            // package the build uses.
            sharingIntent.putExtra(Intent.EXTRA_TEXT, "So much fun to edit your photos and pictures. Download this free picture editor now (^O^) : https://play.google.com/store/apps/details?id=" + this.getPackageName());
            startActivity(Intent.createChooser(sharingIntent, "Share app with friends"));
            return;
        }
        if (view.getId() == llVoteApp.getId()) {
            MConfig.voteApp(this, this.getPackageName());
            return;
        }
        if (view.getId() == llFacebook.getId()) {
            Uri uri = null;
            try {
                uri = Uri.parse("fb://page/0000000000000000");
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "Facebook application not found", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        // The update row opens the same store page as the vote row.
        if (view.getId() == llUpdateApp.getId()) {
            MConfig.voteApp(this, this.getPackageName());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
