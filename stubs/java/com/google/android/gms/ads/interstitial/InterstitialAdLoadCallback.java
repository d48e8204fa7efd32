/* Stand-in for the Google Mobile Ads SDK, which no registry here serves: there is no ad network, so every load fails. */
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.AdLoadCallback;

public abstract class InterstitialAdLoadCallback extends AdLoadCallback<InterstitialAd> {
}
