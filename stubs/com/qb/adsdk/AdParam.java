// Stand-in for the maker's ad SDK, which no registry serves (its ad networks need native code
// and servers). Ads are not rebuilt: an ad loads once the SDK is initialised, shows as a plain
// view or page, and reports its callbacks as a watched ad would.
package com.qb.adsdk;

public class AdParam {
    private final String userId;
    private final String uuid;

    public AdParam(AdParamBuilder builder) {
        userId = builder.userId;
        uuid = builder.uuid;
    }

    public String getUserId() { return userId; }

    public String getUuid() { return uuid; }

    public static class AdParamBuilder {
        String userId = "";
        String uuid = "";

        public AdParamBuilder setUserId(String userId) { this.userId = userId; return this; }
        public AdParamBuilder setChannel(int channel) { return this; }
        public AdParamBuilder setUuid(String uuid) { this.uuid = uuid; return this; }
        public AdParamBuilder setWidth(float width) { return this; }
        public AdParamBuilder setHeight(float height) { return this; }
        public AdParamBuilder setTimeout(int timeout) { return this; }
    }
}
