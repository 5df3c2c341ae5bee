// Stand-in for the ad library's InterstitialAd, which no registry here serves. It fetches and
// shows nothing: no ad ever finishes loading, so isLoaded stays false.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    /**
     * The id is ignored here, whereas the library requires it to be set before loadAd is called.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public boolean isLoaded() {
        return false;
    }

    /**
     * Does nothing, whereas the library opens the full-screen ad once one is loaded.
     */
    public void show() {
    }
}
