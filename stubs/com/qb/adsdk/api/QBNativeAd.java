// Stand-in for the maker's ad SDK, which no registry serves (its ad networks need native code
// and servers). Ads are not rebuilt: an ad loads once the SDK is initialised, shows as a plain
// view or page, and reports its callbacks as a watched ad would.
package com.qb.adsdk.api;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;
import com.qb.adsdk.callback.AdNativeExpressResponse;

public class QBNativeAd extends QBAd {
    public QBNativeAd(String unitId) { super(unitId, "native", 400); }

    public QBAdResponse show(ViewGroup container, String scene, int layoutId,
                             AdNativeExpressResponse.AdNativeExpressInteractionListener listener) {
        QBAdResponse ad = take();
        if (ad == null) return null;
        container.addView(LayoutInflater.from(container.getContext()).inflate(layoutId, container, false));
        main.post(listener::onAdShow);
        return ad;
    }

    public QBAdResponse show(ViewGroup container, String scene,
                             AdNativeExpressResponse.AdNativeExpressInteractionListener listener) {
        QBAdResponse ad = take();
        if (ad == null) return null;
        TextView view = new TextView(container.getContext());
        view.setText("AD");
        container.addView(view);
        main.post(listener::onAdShow);
        return ad;
    }
}
