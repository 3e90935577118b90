// Stand-in for the maker's ad SDK, which no registry serves (its ad networks need native code
// and servers). Ads are not rebuilt: an ad loads once the SDK is initialised, shows as a plain
// view or page, and reports its callbacks as a watched ad would.
package com.qb.adsdk.callback;

public class AdInterstitialResponse {
    public interface AdInterstitialInteractionListener {
        void onAdClick();
        void onAdDismiss();
        void onAdShow();
        void onAdShowError(int type, String message);
    }
}
