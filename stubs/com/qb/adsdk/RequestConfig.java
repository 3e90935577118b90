// Stand-in for the maker's ad SDK, which no registry serves (its ad networks need native code
// and servers). Ads are not rebuilt: an ad loads once the SDK is initialised, shows as a plain
// view or page, and reports its callbacks as a watched ad would.
package com.qb.adsdk;

public class RequestConfig {
    final String appId;
    final String channel;

    RequestConfig(RequestConfigBuilder builder) {
        appId = builder.appId;
        channel = builder.channel;
    }

    public static class RequestConfigBuilder {
        String appId = "";
        String channel = "";

        public RequestConfigBuilder setAppId(String appId) { this.appId = appId; return this; }
        public RequestConfigBuilder setChannel(String channel) { this.channel = channel; return this; }
        public RequestConfigBuilder setAppVersion(String version) { return this; }
        public RequestConfigBuilder setDebug(boolean debug) { return this; }
        public RequestConfigBuilder setCacheEnabled(boolean enabled) { return this; }
        public RequestConfigBuilder setDeviceId(String deviceId) { return this; }
        public RequestConfigBuilder setPackageName(String packageName) { return this; }
        public RequestConfigBuilder setLogLevel(int level) { return this; }
        public RequestConfigBuilder setSecure(boolean secure) { return this; }

        public RequestConfig build() { return new RequestConfig(this); }
    }
}
