/* Stand-in for the Facebook Audience Network SDK, which no registry here serves: there is no ad network, so every load fails. */
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
