package com.example.photo_frame_halloween_edition_lib;

public final class R
{
  private R()
  {
  }
  
  public static final class drawable
  {
    public static final int bg_main_1 = 2131099759;
    public static final int frame00 = 2131099820;
    public static final int frame01 = 2131099821;
    public static final int frame02 = 2131099822;
    public static final int frame03 = 2131099823;
    public static final int frame04 = 2131099824;
    public static final int frame05 = 2131099825;
    public static final int frame06 = 2131099826;
    public static final int frame07 = 2131099827;
    public static final int frame08 = 2131099828;
    public static final int frame09 = 2131099829;
    public static final int frame10 = 2131099830;
    public static final int frame11 = 2131099831;
    public static final int frame12 = 2131099832;
    public static final int frame13 = 2131099833;
    public static final int frame14 = 2131099834;
    public static final int frame15 = 2131099835;
    public static final int frame16 = 2131099836;
    public static final int frame17 = 2131099837;
    public static final int frame18 = 2131099838;
    public static final int frame19 = 2131099839;
    public static final int frame20 = 2131099840;
    public static final int frame21 = 2131099841;
    public static final int frame22 = 2131099842;
    public static final int frame23 = 2131099843;
    public static final int frame24 = 2131099844;
    public static final int frame25 = 2131099845;
    public static final int frame26 = 2131099846;
    public static final int frame27 = 2131099847;
    public static final int frame28 = 2131099848;
    public static final int frame29 = 2131099849;
    public static final int frame30 = 2131099850;
    public static final int frame31 = 2131099851;
    public static final int frame32 = 2131099852;
    public static final int frame33 = 2131099853;
    public static final int frame34 = 2131099854;
    public static final int frame35 = 2131099855;
    public static final int frame36 = 2131099856;
    public static final int frame37 = 2131099857;
    public static final int ic_launcher = 2131099863;
    public static final int img_splash_screen_1 = 2131099874;
    
    private drawable() {}
  }
  
  public static final class string
  {
    public static final int admob_app_id = 2131427368;
    public static final int admob_banner_google_play = 2131427369;
    public static final int admob_fullscreen_google_play = 2131427370;
    public static final int admob_fullscreen_other_store = 2131427371;
    public static final int admob_native = 2131427372;
    public static final int admob_reward_video = 2131427373;
    public static final int fbads_banner = 2131427420;
    public static final int fbads_interstitial_1 = 2131427421;
    public static final int fbads_interstitial_2 = 2131427422;
    public static final int fbads_interstitial_3 = 2131427423;
    public static final int fbads_native_1 = 2131427424;
    public static final int fbads_native_2 = 2131427425;
    public static final int market_url_more_app = 2131427427;
    public static final int mopub_native_id = 2131427432;
    public static final int resource_app_name = 2131427433;
    public static final int startapp_app_id = 2131427442;
    
    private string() {}
  }
}
