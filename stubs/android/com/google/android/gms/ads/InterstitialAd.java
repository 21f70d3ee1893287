// Stand-in for Google Mobile Ads (com.google.android.gms.ads.InterstitialAd), which no registry serves here:
// only the members the app calls; no ad is ever loaded, so there is nothing to show.
package com.google.android.gms.ads;

public class InterstitialAd {

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
