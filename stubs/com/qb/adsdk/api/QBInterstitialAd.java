// Stand-in for the maker's ad SDK, which no registry serves (its ad networks need native code
// and servers). Ads are not rebuilt: an ad loads once the SDK is initialised, shows as a plain
// view or page, and reports its callbacks as a watched ad would.
package com.qb.adsdk.api;

import android.app.Activity;
import com.qb.adsdk.callback.AdInterstitialResponse;

public class QBInterstitialAd extends QBAd {
    public QBInterstitialAd(String unitId) { super(unitId, "interstitial", 600); }

    public QBAdResponse show(Activity activity, String scene, AdInterstitialResponse.AdInterstitialInteractionListener listener) {
        QBAdResponse ad = take();
        if (ad == null) return null;
        main.post(listener::onAdShow);
        return ad;
    }
}
