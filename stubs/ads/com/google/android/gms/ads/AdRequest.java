// Stand-in for the Google Mobile Ads SDK (not served on any registry): an ad request.
// Like the real network for a test device with no connection, a request that names a test
// device fills at once and any other request gets no fill.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    private final List<String> testDevices;

    private AdRequest(List<String> testDevices) {
        this.testDevices = testDevices;
    }

    /** Stand-in only: whether the network fills this request. */
    public boolean fills() {
        return !testDevices.isEmpty();
    }

    public static class Builder {
        private final List<String> testDevices = new ArrayList<>();

        public Builder addTestDevice(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(new ArrayList<>(testDevices));
        }
    }
}
