// Stand-in for the Kuaishou ad SDK, which no registry serves: a native ad, which nothing loads here.
package com.kwad.sdk.api;

public interface KsNativeAd {
}
