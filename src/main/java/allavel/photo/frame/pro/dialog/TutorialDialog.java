/*
 * Full-screen pager of tutorial images. The constructor fills the image-id array, then builds the
 * views and attaches TutorialAdapter. The adapter creates one ImageView per page and loads its
 * drawable through Universal Image Loader. A page-change listener keeps a "current/total" counter
 * in step with the pager, and the close icon dismisses the dialog.
 */
package allavel.photo.frame.pro.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Parcelable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nostra13.universalimageloader.core.ImageLoader;

import allavel.photo.frame.lib.R;
import allavel.photo.frame.pro.application.ImageLoaderConfig;

public class TutorialDialog extends Dialog {

    private Context mContext;
    private ViewPager mViewPagerTutorial;
    private ImageView ivClose;
    private TextView tvCurrentPage;
    /**
     * Drawable ids in page order. Its length is both the page count and the total shown in the
     * counter.
     */
    private int[] arrListTutorial;

    public TutorialDialog(Context context) {
        super(context);
        mContext = context;
        arrListTutorial = new int[]{
                R.drawable.tut01_2,
                R.drawable.tut02,
                R.drawable.tut03,
                R.drawable.tut04,
                R.drawable.tut05
        };
        // Replaces the first entry right after the array is built, so page one shows tut01_1 and
        // tut01_2 is never displayed.
        arrListTutorial[0] = R.drawable.tut01_1;
        initUI(context);
        initControl(context);
    }

    private void initUI(Context context) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_tutorial);
        getWindow().setBackgroundDrawableResource(R.drawable.bg_black);

        mViewPagerTutorial = (ViewPager) findViewById(R.id.vp_tutorial);
        ivClose = (ImageView) findViewById(R.id.iv_close);

        tvCurrentPage = (TextView) findViewById(R.id.tv_current_page);
    }

    private void initControl(Context context) {

        // The adapter reads arrListTutorial, so the array must be filled before this runs, as the
        // constructor ensures.
        mViewPagerTutorial.setAdapter(new TutorialAdapter());

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mViewPagerTutorial.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // position is zero-based, so the first page reads "1/5". The text is set only on
                // selection, so the layout's own text shows until the first swipe.
                tvCurrentPage.setText((position + 1) + "/" + arrListTutorial.length);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Uses the View-based PagerAdapter callbacks. Each page is a plain ImageView that also serves
     * as its own key object.
     */
    public class TutorialAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return arrListTutorial.length;
        }

        @Override
        public void startUpdate(View container) {

        }

        @Override
        public Object instantiateItem(View container, int position) {
            // Builds a fresh view for each page the pager requests. Views removed in destroyItem
            // are not reused.
            ImageView mImageView = new ImageView(mContext);

            ImageLoader.getInstance().displayImage("drawable://" + arrListTutorial[position], mImageView, ImageLoaderConfig.getDisplayConfig());
            ((ViewPager) container).addView(mImageView, 0);
            return mImageView;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public void finishUpdate(View container) {

        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The identity check works because instantiateItem returns the page view itself as the
            // key.
            return view == object;
        }

        @Override
        public Parcelable saveState() {
            // Returns no state, so nothing of the adapter is saved, and restoreState ignores what
            // it is given.
            return null;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }
    }

}
