// Stand-in for the maker's ad SDK, which no registry serves (its ad networks need native code
// and servers). Ads are not rebuilt: an ad loads once the SDK is initialised, shows as a plain
// view or page, and reports its callbacks as a watched ad would.
package com.qb.adsdk;

import com.qb.adsdk.api.QBInterstitialAd;
import com.qb.adsdk.api.QBNativeAd;
import com.qb.adsdk.api.QBRewardAd;
import com.qb.adsdk.api.QBSplashAd;
import java.util.HashMap;
import java.util.Map;

public class AdSdk {
    private static final SdkManager MANAGER = new SdkManager();
    static final Map<String, Boolean> ALLOWED = new HashMap<>();

    public static SdkManager getSdkManager() { return MANAGER; }

    public static void setScenarioAllowed(String scenario, boolean allowed) { ALLOWED.put(scenario, allowed); }

    public static void setScenarioPersonalized(String scenario, boolean personalized) {}

    public static class SdkManager {
        public QBSplashAd getSplashAd(String unitId, Object extra) { return new QBSplashAd(unitId); }
        public QBRewardAd getRewardAd(String unitId, Object extra) { return new QBRewardAd(unitId); }
        public QBInterstitialAd getInterstitialAd(String unitId, Object extra) { return new QBInterstitialAd(unitId); }
        public QBNativeAd getNativeAd(String unitId, Object extra) { return new QBNativeAd(unitId); }
    }
}
