/*
 * Process-wide static configuration and helpers: cached screen size, API URLs built from character
 * arrays, a network check, a listing of saved images, and many small settings kept in private
 * SharedPreferences files. Most settings use a file and key of the same name. Every setter except
 * the video creator one writes with commit, so the value is on disk when the setter returns.
 * Screen width and height stay zero until the first getWidthScreen or getHeightScreen call
 * measures both. The stored package list is a single colon-joined string that the add, remove and
 * get package-storage methods and MParser's filter all share.
 */
package allavel.photo.frame.pro.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import allavel.photo.frame.lib.R;
import allavel.photo.frame.pro.model.ImageInfo;
import allavel.photo.frame.pro.tasks.SaveImageTask;

import org.json.JSONObject;

public class MConfig {

    /**
     * The target store; voteApp and getAdMobID pick their store-specific link or ID from it.
     */
    public static enum AppMode {PLAYSTORE, APPSTOREVN, SAMSUNGSTORE}

    // PLEASE SET AppMode FOR RELEASE IN HERE
    public static AppMode appMode = AppMode.PLAYSTORE;

    //feature flags
    public static final boolean ADMOB = true;
    public static final boolean MOBILECORE = true;
    public static final boolean STARTAPP = true;

    public static boolean AdsMode = true;

    //layout params
    public static FrameLayout.LayoutParams lpFrameLayout = null;
    public static AbsListView.LayoutParams lpAbsListView = null;
    public static FrameLayout.LayoutParams lpTitleLeft = null;
    public static FrameLayout.LayoutParams lpTitleRight = null;
    public static FrameLayout.LayoutParams lpTitle = null;
    public static LinearLayout.LayoutParams lpCoverFlow = null;
    public static LinearLayout.LayoutParams lpButton = null;
    public static LinearLayout.LayoutParams lpTitleRead = null;
    public static FrameLayout.LayoutParams lpTop = null;
    public static FrameLayout.LayoutParams lpBottom = null;

    public static final String LOG_TAG = "photo-launcher";
    /**
     * Cached screen size in pixels. Zero means not yet measured, and setDimension always stores
     * the shorter side as width.
     */
    public static int width = 0;
    public static int height = 0;
    public static String imgMax = "?imgmax=1590";
    public static int dimenImage;
    public static int dimenImageLoader;
    public static boolean hasExternalStorage = false;

    /**
     * Reads the default display's metrics and swaps the two values when needed, so width is the
     * smaller side. For example, a landscape reading of 1920x1080 is stored as width 1080 and
     * height 1920.
     */
    public static void setDimension(WindowManager wm) {
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        width = metrics.widthPixels;
        height = metrics.heightPixels;
        if (width > height) {
            int temp = width;
            width = height;
            height = temp;
        }
    }

    /**
     * Measures only on the first call. Later calls return the cached value without measuring
     * again.
     */
    public static int getWidthScreen(Activity activity) {
        if (width == 0) setDimension(activity.getWindowManager());
        return width;
    }

    public static int getHeightScreen(Activity activity) {
        if (height == 0) setDimension(activity.getWindowManager());
        return height;
    }


    /**
     * Unlike setDimension, this does no swap and no caching, so the result follows the orientation
     * at the moment of the call.
     */
    public static int getDimensionWidth(WindowManager wm) {
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * The root, photo-frame root and extension pieces are kept as char arrays and turned into
     * strings only inside the two URL builders below.
     */
    private static char[] urlRoot = {'h', 't', 't', 'p', ':', '/', '/', 'a', 'p', 'i', '-', 'h', 'o', 's', 't', '.', 'e', 'x', 'a', 'm', 'p', 'l', 'e', '/', 'c', 'o', 'm', 'm', 'o', 'n', '/'};
    private static char[] urlPhotoFrame = {'h', 't', 't', 'p', ':', '/', '/', 'a', 'p', 'i', '-', 'h', 'o', 's', 't', '.', 'e', 'x', 'a', 'm', 'p', 'l', 'e', '/', 'p', 'h', 'o', 't', 'o', '_', 'f', 'r', 'a', 'm', 'e', '/'};
    private static char[] urlExtension = {'.', 'p', 'h', 'p', '?'};

    /**
     * Public endpoint codes that callers pass to getCommonApiUrl or getPhotoFrameApiUrl.
     */
    public static char[] urlChapterChecker = {'a', 'p', 'i', '_', 'C', 'h', 'a', 'p', 't', 'e', 'r', 'U', 'p', 'd', 'a', 't', 'e'};
    public static char[] urlPageOfChapter = {'a', 'p', 'i', '_', 'g', 'e', 't', 'P', 'a', 'g', 'e', 'O', 'f', 'C', 'h', 'a', 'p', 't', 'e', 'r'};

    public static char[] urlUpdate = {'a', 'p', 'i', '_', 'U', 'p', 'd', 'a', 't', 'e'};
    public static char[] urlUpdateNewestChapter = {'a', 'p', 'i', '_', 'U', 'p', 'd', 'a', 't', 'e', 'N', 'o', 't', 'i', 'f', 'i', 'c', 'a', 't', 'i', 'o', 'n'};
    public static char[] urlComicList = {'a', 'p', 'i', 'C', 'o', 'm', 'i', 'c', 'L', 'i', 's', 't'};

    public static char[] urlAdsSamsungStore = {'a', 'p', 'i', 'A', 'p', 'p', 'B', 'r', 'o', 'a', 'd', 'c', 'a', 's', 't', 'S', 'a', 'm', 's', 'u', 'n', 'g'};
    public static char[] urlAdsRatio = {'a', 'p', 'i', 'A', 'd', 's', 'R', 'a', 't', 'i', 'o'};
    public static char[] urlReportBugs = {'a', 'p', 'i', 'R', 'e', 'p', 'o', 'r', 't', 'B', 'u', 'g', 's'};
    public static char[] urlAdsAdmobID = {'a', 'p', 'i', 'A', 'd', 'm', 'o', 'b', 'I', 'D'};
    public static char[] urlAdsOrder = {'a', 'p', 'i', 'A', 'd', 's', 'O', 'r', 'd', 'e', 'r'};
    public static char[] urlAdsAvailable = {'a', 'p', 'i', 'A', 'd', 's', 'A', 'v', 'a', 'i', 'l', 'a', 'b', 'l', 'e'};
    public static char[] urlAdsExit = {'a', 'p', 'i', 'A', 'd', 's', 'E', 'x', 'i', 't'};

    public static char[] urlVideoCreator = {'a', 'p', 'i', 'V', 'i', 'd', 'e', 'o', 'C', 'r', 'e', 'a', 't', 'o', 'r'};

    /**
     * Joins the common root, the given endpoint code and the shared extension, in that order.
     * getPhotoFrameApiUrl does the same with the photo-frame root.
     */
    public static String getCommonApiUrl(char[] urlEndCode) {
        return String.valueOf(urlRoot) + String.valueOf(urlEndCode) + String.valueOf(urlExtension);
    }

    public static String getPhotoFrameApiUrl(char[] urlEndCode) {
        return String.valueOf(urlPhotoFrame) + String.valueOf(urlEndCode) + String.valueOf(urlExtension);
    }

    /**
     * Takes varargs so it can be called with no context, in which case it reports connected
     * without checking. Otherwise only the first context is used, and having no active network
     * counts as offline.
     */
    public static boolean getConnectionStatus(Context... args) {
        if (args.length == 0) return true;
        ConnectivityManager localConnectivityManager = (ConnectivityManager) args[0].getSystemService(Context.CONNECTIVITY_SERVICE);
        if (localConnectivityManager.getActiveNetworkInfo() == null) {
            Logger.d(args[0].getClass(), "Network NOT available");
            return false;
        }
        Logger.d(args[0].getClass(), "Network available");
        return true;
    }

    public static List<ImageInfo> getImageGallery() {
        List<ImageInfo> result = new ArrayList<ImageInfo>();
        File file = Until.getExternalStorage(SaveImageTask.SaveMode.ORIGINAL);
        if (file != null) {
            File[] listFiles = file.listFiles(new FileExtensionFilter());
            //check is reverse order or get order
            boolean isReverseOrder = true;
            // Only the first two names decide the order. If they ascend, every item is inserted at
            // the front, so the list comes out reversed: a listing of a.jpg, b.jpg, c.jpg yields
            // c, b, a, while a listing that starts b.jpg, a.jpg keeps its order.
            if (listFiles != null && listFiles.length > 1)
                if (listFiles[0].getName().compareTo(listFiles[1].getName()) >= 0)
                    isReverseOrder = false;
            if (listFiles != null && listFiles.length > 0)
                for (int i = 0; i < listFiles.length; i++) {
                    ImageInfo image = new ImageInfo();
                    image.caption = listFiles[i].getName();
                    image.filePath = "file://" + listFiles[i].getAbsolutePath();

                    if (isReverseOrder)
                        result.add(0, image);
                    else result.add(image);
                }
        }
        return result;
    }

    /**
     * Returns the last entry of the unsorted listing, or null when the folder is unavailable or
     * unreadable, or holds no matching files.
     */
    public static ImageInfo getFirstImage() {
        File file = Until.getExternalStorage(SaveImageTask.SaveMode.ORIGINAL);
        if (file != null) {
            File[] listFiles = file.listFiles(new FileExtensionFilter());
            if (listFiles != null && listFiles.length > 0) {
                int index = listFiles.length - 1;
                ImageInfo image = new ImageInfo();
                image.caption = listFiles[index].getName();
                image.filePath = "file://" + listFiles[index].getAbsolutePath();
                return image;
            }
        }
        return null;
    }

    /**
     * isHighResolutionMode reads this flag back, with false as the default.
     */
    public static void setHighResolutionMode(Context activity, boolean isHighResolution) {
        SharedPreferences preferences = activity.getSharedPreferences("RESOLUTION", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("RESOLUTION", isHighResolution);
        editor.commit();
    }

    public static boolean isCameraActived(Context activity) {
        SharedPreferences preferences = activity.getSharedPreferences("CAMERA_ACTIVE", Context.MODE_PRIVATE);
        boolean isActive = preferences.getBoolean("CAMERA_ACTIVE", false);
        return isActive;
    }

    public static void setCameraActived(Context activity, boolean isActived) {
        SharedPreferences preferences = activity.getSharedPreferences("CAMERA_ACTIVE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("CAMERA_ACTIVE", isActived);
        editor.commit();
    }

    public static boolean isHighResolutionMode(Context activity) {
        SharedPreferences preferences = activity.getSharedPreferences("RESOLUTION", Context.MODE_PRIVATE);
        boolean isHighResolution = preferences.getBoolean("RESOLUTION", false);
        return isHighResolution;
    }

    /**
     * Reads and clears the flag: the first call returns true and stores false, so every later call
     * returns false.
     */
    public static boolean isFirstTimeUsingEditer(Context activity) {
        SharedPreferences preferences = activity.getSharedPreferences("EDITER", Context.MODE_PRIVATE);
        boolean isFirstTimeUsing = preferences.getBoolean("EDITER", true);
        if (isFirstTimeUsing) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("EDITER", false);
            editor.commit();
        }
        return isFirstTimeUsing;
    }

    /**
     * Returns null when nothing is stored or when the stored text does not parse as a JSON object.
     */
    public static JSONObject getAdsRespondeOffline(Context activity) {
        try {
            SharedPreferences preferences = activity.getSharedPreferences("RESPONDE", Context.MODE_PRIVATE);
            String responde = preferences.getString("RESPONDE", null);
            if (responde == null)
                return null;
            else {
                Logger.d(MConfig.class, "setAdsRespondeOffline : " + responde);
                JSONObject json = new JSONObject(responde);
                return json;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Stores the object's JSON text for getAdsRespondeOffline to parse back.
     */
    public static void setAdsRespondeOffline(Context activity, JSONObject json) {
        String s = String.valueOf(json);
        Logger.d(MConfig.class, "setAdsRespondeOffline : " + s);
        SharedPreferences preferences = activity.getSharedPreferences("RESPONDE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("RESPONDE", json.toString());
        editor.commit();
    }

    /**
     * The counter starts at 1 and rises on each call until setVoteAppDone pins it to -1. The
     * prompt shows when the value read is a multiple of 3: reads of 1, 2, 3 and 4 give false,
     * false, true and false, so every third call shows it.
     */
    public static boolean checkDisplayVoteAppMode(Context context) {
        // -1: is voted
        // i: times have opened app
        boolean isDisplay = false;
        SharedPreferences preferences = context.getSharedPreferences("VOTEAPP", Context.MODE_PRIVATE);
        int i = preferences.getInt("VOTEAPP", 1);
        if (i == -1) return isDisplay;
        isDisplay = i % 3 == 0;
        i++;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("VOTEAPP", i);
        editor.commit();
        return isDisplay;
    }

    /**
     * After -1 is written, checkDisplayVoteAppMode returns false without touching the counter.
     */
    public static void setVoteAppDone(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("VOTEAPP", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("VOTEAPP", -1);
        editor.commit();
    }

    /**
     * Opens the store page for appName, built from that store's URL-root string resource.
     * APPSTOREVN matches no case, so nothing is started for it.
     */
    public static void voteApp(Activity activity, String appName) {
        switch (appMode) {
            case PLAYSTORE: {
                Uri uri = Uri.parse(activity.getString(R.string.market_url_root) + appName);
                activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                break;
            }
            case SAMSUNGSTORE: {
                Uri uri = Uri.parse(activity.getString(R.string.market_url_root_samsung) + appName);
                Intent intent = new Intent();
                intent.setData(uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                break;
            }
        }
    }

    /**
     * Runs the scan only once: the flag is written before scanning, so later calls skip the scan
     * even if this one fails. It lists launcher activities and appends the packages whose names
     * start with the fixed prefix, adding a package once for each launcher activity it has.
     */
    public static void getOlalaPackageFirstTime(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("LISTAPP", Context.MODE_PRIVATE);
        boolean firstTime = preferences.getBoolean("firstime", true);
        SharedPreferences.Editor editor = preferences.edit();
        if (firstTime) {
            editor.putBoolean("firstime", false);
            editor.commit();
            Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            PackageManager pm = context.getPackageManager();
            List<ResolveInfo> list = pm.queryIntentActivities(mainIntent, 0);
            String packageName;
            List<String> listApp = new ArrayList<String>();
            for (int i = 0; i < list.size(); i++) {
                ResolveInfo info = list.get(i);
                packageName = info.activityInfo.packageName;
                Log.d("PACKAGE", "Package " + i + " = " + packageName);
                if (info.activityInfo.packageName.startsWith("pomcoong"))
                    listApp.add(packageName);
            }
            addOlalaPackageStorage(context, listApp);
        }
    }

    /**
     * Appends each name to the colon-joined string without checking for duplicates; for example,
     * stored "a.b" plus ["c.d", "e.f"] becomes "a.b:c.d:e.f". A null list changes nothing, and an
     * empty list rewrites the stored value unchanged.
     */
    public static void addOlalaPackageStorage(Context context, List<String> listApp) {
        if (listApp == null) return;
        SharedPreferences preferences = context.getSharedPreferences("LISTAPP", Context.MODE_PRIVATE);
        String listStoredApp = preferences.getString("package", null);
        for (int i = 0; i < listApp.size(); i++) {
            if (listStoredApp == null)
                listStoredApp = listApp.get(i);
            else
                listStoredApp = listStoredApp + ":" + listApp.get(i);
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("package", listStoredApp);
        editor.commit();
        Logger.e("ALLAVEL", "ADD | listStoredApp = " + listStoredApp);
    }

    public static void removeOlalaPackageStorage(Context context, String packageName) {
        if (packageName == null) return;
        SharedPreferences preferences = context.getSharedPreferences("LISTAPP", Context.MODE_PRIVATE);
        String listStoredApp = preferences.getString("package", null);
        if (listStoredApp != null) {
            // A colon is added in front so every entry, including the first, matches ":" + name;
            // every whole entry of that name is removed, and a longer name that starts with it,
            // e.g. "a.bc" when removing "a.b", is left alone.
            listStoredApp = (":" + listStoredApp).replaceAll(":" + Pattern.quote(packageName) + "(?=:|$)", "");
            // Drops the leading colon left by the prefix. Removing "a.b" from "a.b:c.d" goes
            // ":a.b:c.d" to ":c.d" to "c.d". Removing the only entry leaves an empty string, which
            // is stored as it is.
            if (!listStoredApp.equals("")) listStoredApp = listStoredApp.substring(1, listStoredApp.length());
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("package", listStoredApp);
            editor.commit();
        }
        Logger.e("ALLAVEL", "REMOVE | listStoredApp = " + listStoredApp);
    }

    /**
     * Splits the stored string on colons. Nothing stored gives an empty array, while a stored
     * empty string gives one empty element.
     */
    public static String[] getOlalaPackageStorage(Context context) {
        String[] listResult = {};
        SharedPreferences preferences = context.getSharedPreferences("LISTAPP", Context.MODE_PRIVATE);
        String listStoredApp = preferences.getString("package", null);
        if (listStoredApp != null) {
            listResult = listStoredApp.split(":");
        }
        return listResult;
    }

    /**
     * Prefers an ID saved by setAdMobID. When none is saved or reading fails, it falls back to the
     * string resource for the current store, Play or other.
     */
    public static String getAdMobID(Context context) {
        try {
            SharedPreferences preferences = context.getSharedPreferences("ADMOB_ID", Context.MODE_PRIVATE);
            String admobID = preferences.getString("ADMOB_ID", null);
            if (admobID == null) {
                admobID = context.getString((appMode == AppMode.PLAYSTORE ? R.string.admob_fullscreen_google_play : R.string.admob_fullscreen_other_store));
                return admobID;
            } else {
                Logger.d(MConfig.class, "admobID : " + admobID);
                return admobID;
            }
        } catch (Exception e) {
            e.printStackTrace();
            String admobID = context.getString((appMode == AppMode.PLAYSTORE ? R.string.admob_fullscreen_google_play : R.string.admob_fullscreen_other_store));
            return admobID;
        }

    }

    public static void setAdMobID(Context context, String admobID) {
        Logger.d(MConfig.class, "admobID : " + admobID);
        SharedPreferences preferences = context.getSharedPreferences("ADMOB_ID", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("ADMOB_ID", admobID);
        editor.commit();
    }

    /**
     * Defaults to 2 until setAdsOrder stores a value.
     */
    public static int getAdsOrder(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("ADS_ORDER", Context.MODE_PRIVATE);
        return preferences.getInt("ADS_ORDER", 2);
    }

    public static void setAdsOrder(Context context, int adsOrder) {
        SharedPreferences preferences = context.getSharedPreferences("ADS_ORDER", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("ADS_ORDER", adsOrder);
        editor.commit();
    }

    /**
     * Returns the saved JSON text, or a built-in JSON default if setVideoCreatorJSON has never
     * stored one.
     */
    public static String getVideoCreatorJSON(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("VIDEO_CREATOR_DATA", Context.MODE_PRIVATE);
        return preferences.getString("VIDEO_CREATOR_DATA", "{\"success\":1,\"ads_icon\":\"http:\\/\\/api-host.example\\/logo_apps\\/pomcoongvideo.beautiful.photo.video.maker.png\",\"ads_package\":\"pomcoongvideo.beautiful.photo.video.maker\"}");
    }

    public static void setVideoCreatorJSON(Context context, String videoCreatorJSON) {
        SharedPreferences preferences = context.getSharedPreferences("VIDEO_CREATOR_DATA", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("VIDEO_CREATOR_DATA", videoCreatorJSON);
        // Unlike the other setters this uses apply, so the write reaches disk in the background;
        // reads in this process see the new value at once.
        editor.apply();
    }

    /**
     * Converts using the display density and truncates toward zero; for example, 3 dp at density
     * 1.5 is 4.5 px, returned as 4.
     */
    public static int getPixelsFromDPs(Activity activity, int dps) {
        Resources r = activity.getResources();
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dps, r.getDisplayMetrics());
        return px;
    }

    /**
     * Returns an empty string when the package lookup throws NameNotFoundException.
     */
    public static String getVersionName(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return "";
    }
}
