// Stand-in for the Google Mobile Ads SDK (not served on any registry): an ad request.
// Like the real network, a request fills at once when the device has an active network
// connection and gets no fill when it has none, whether or not it names a test device.
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;

/**
 * Fill depends only on the network here, and the real SDK loads asynchronously.
 */
public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    /** Stand-in only: whether the network fills this request made from the given context. */
    public boolean fills(Context context) {
        return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo() != null;
    }

    public static class Builder {
        /**
         * Ignored here, unlike the real test-device setting.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
