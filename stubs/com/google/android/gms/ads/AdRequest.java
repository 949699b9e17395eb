package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ad SDK's request: the test devices it names.
 */
public class AdRequest {

    public static final String DEVICE_ID_EMULATOR = "emulator";

    private final List<String> mTestDevices;

    private AdRequest(List<String> testDevices) {
        mTestDevices = testDevices;
    }

    @Override
    public String toString() {
        return "AdRequest" + mTestDevices;
    }

    /**
     * The SDK builder also takes keywords and extras; this one keeps only test devices.
     */
    public static class Builder {
        private final List<String> mTestDevices = new ArrayList<String>();

        public Builder addTestDevice(String deviceId) {
            mTestDevices.add(deviceId);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(mTestDevices);
        }
    }
}
