// Stand-in for the maker's ad SDK, which no registry serves (its ad networks need native code
// and servers). Ads are not rebuilt: an ad loads once the SDK is initialised, shows as a plain
// view or page, and reports its callbacks as a watched ad would.
package com.qb.adsdk.api;

public interface AdLoadListener {
    void onError(String adType, int code, String message);
    void onLoaded(QBAdResponse ad);
}
