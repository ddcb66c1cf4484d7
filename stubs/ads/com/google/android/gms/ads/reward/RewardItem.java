// Stand-in for the Google Mobile Ads SDK (not served on any registry): the reward that a watched
// rewarded video grants.
package com.google.android.gms.ads.reward;

public class RewardItem {
}
