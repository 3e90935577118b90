// Stand-in for the maker's ad SDK, which no registry serves (its ad networks need native code
// and servers). Ads are not rebuilt: an ad loads once the SDK is initialised, shows as a plain
// view or page, and reports its callbacks as a watched ad would.
package com.qb.adsdk.api;

import android.view.ViewGroup;
import android.widget.TextView;
import com.qb.adsdk.callback.AdSplashResponse;

public class QBSplashAd extends QBAd {
    public QBSplashAd(String unitId) { super(unitId, "splash", 800); }

    public QBAdResponse show(ViewGroup container, String scene, AdSplashResponse.AdSplashInteractionListener listener) {
        QBAdResponse ad = take();
        if (ad == null) return null;
        TextView view = new TextView(container.getContext());
        view.setText("AD");
        container.addView(view);
        return ad;
    }
}
