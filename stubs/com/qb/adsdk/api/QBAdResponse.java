// Stand-in for the maker's ad SDK, which no registry serves (its ad networks need native code
// and servers). Ads are not rebuilt: an ad loads once the SDK is initialised, shows as a plain
// view or page, and reports its callbacks as a watched ad would.
package com.qb.adsdk.api;

import com.qb.adsdk.AdParam;

public class QBAdResponse {
    private final String adUnitId;
    private final AdParam adParam;
    private final int adFloorPrice;

    public QBAdResponse(String adUnitId, AdParam adParam, int adFloorPrice) {
        this.adUnitId = adUnitId;
        this.adParam = adParam;
        this.adFloorPrice = adFloorPrice;
    }

    public String getAdUnitId() { return adUnitId; }

    public AdParam getAdParam() { return adParam; }

    /** In cents. */
    public int getAdFloorPrice() { return adFloorPrice; }

    public String getAdPlatform() { return "stand-in"; }
}
