// Plain stand-in for the ad service's SDK (com.facebook.ads): a native ad that holds nothing to show.
package com.facebook.ads;

/**
 * Holds no content and offers no methods, unlike the SDK's NativeAd.
 */
public class NativeAd implements Ad {
}
