// Stand-in for the MoPub SDK (not served on any registry): SDK set-up, finished at once.
package com.mopub.common;

import android.content.Context;

public class MoPub {
    public static void initializeSdk(Context context, SdkConfiguration sdkConfiguration, SdkInitializationListener listener) {
        // Synchronous here; MoPub's is asynchronous.
        if (listener != null) listener.onInitializationFinished();
    }

    public interface SdkInitializationListener {
        void onInitializationFinished();
    }
}
