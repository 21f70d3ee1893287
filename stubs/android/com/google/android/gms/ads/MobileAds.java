// Stand-in for Google Mobile Ads (com.google.android.gms.ads.MobileAds), which no registry serves here:
// only the member the app calls; it does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context) {
    }
}
