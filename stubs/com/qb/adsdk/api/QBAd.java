// Stand-in for the maker's ad SDK, which no registry serves (its ad networks need native code
// and servers). Ads are not rebuilt: an ad loads once the SDK is initialised, shows as a plain
// view or page, and reports its callbacks as a watched ad would.
package com.qb.adsdk.api;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Handler;
import android.os.Looper;
import com.qb.adsdk.AdCore;
import com.qb.adsdk.AdParam;

/** What the four ad types share: a load that succeeds once the SDK is initialised. */
public abstract class QBAd {
    final String unitId;
    final String type;
    final int floorPrice;
    final Handler main = new Handler(Looper.getMainLooper());
    AdParam adParam = new AdParam(new AdParam.AdParamBuilder());
    QBAdResponse loaded;

    QBAd(String unitId, String type, int floorPrice) {
        this.unitId = unitId;
        this.type = type;
        this.floorPrice = floorPrice;
    }

    public void setAdParam(AdParam adParam) { this.adParam = adParam; }

    /** Fails without initialisation or without a network, as ads cannot be fetched then. */
    public void load(Activity activity, AdLoadListener listener) {
        main.post(() -> {
            if (!AdCore.getInstance().isInitialized()) {
                listener.onError(type, -1, "ad sdk not initialised");
                return;
            }
            if (!online(activity)) {
                listener.onError(type, -2, "no network");
                return;
            }
            loaded = new QBAdResponse(unitId, adParam, floorPrice);
            listener.onLoaded(loaded);
        });
    }

    public boolean isReady() { return loaded != null; }

    private static boolean online(Activity activity) {
        ConnectivityManager cm = activity.getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
        return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    /** The loaded ad, used up by showing it. */
    QBAdResponse take() {
        QBAdResponse ad = loaded;
        loaded = null;
        return ad;
    }
}
