/*
 * The SDK class also has onAdOpened, onAdClosed and other callbacks; only two exist here.
 */
package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's listener: what an AdView tells of its requests.
 */
public abstract class AdListener {

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
