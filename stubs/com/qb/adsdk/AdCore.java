// Stand-in for the maker's ad SDK, which no registry serves (its ad networks need native code
// and servers). Ads are not rebuilt: an ad loads once the SDK is initialised, shows as a plain
// view or page, and reports its callbacks as a watched ad would.
package com.qb.adsdk;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

public class AdCore {
    private static final AdCore INSTANCE = new AdCore();
    private boolean initialized;

    public static AdCore getInstance() { return INSTANCE; }

    /** Succeeds on the main thread for a config with an app id. */
    public void init(Application application, RequestConfig config, InitCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            initialized = config.appId != null && !config.appId.isEmpty();
            if (initialized) callback.onSuccess(); else callback.onFailure();
        });
    }

    public boolean isInitialized() { return initialized; }

    public interface InitCallback {
        void onSuccess();
        void onFailure();
    }
}
