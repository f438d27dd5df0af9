// Stand-in for the Kuaishou ad SDK, which no registry serves: how a video plays; the stand-in's
// dialog has no orientation, so nothing is kept.
package com.kwad.sdk.api;

public class KsVideoPlayConfig {

    public static class Builder {
        public Builder showLandscape(boolean showLandscape) {
            return this;
        }

        public KsVideoPlayConfig build() {
            return new KsVideoPlayConfig();
        }
    }
}
