// Plain stand-in for the ad service's SDK (com.facebook.ads): an ad.
package com.facebook.ads;

/**
 * Declares no methods, unlike the SDK's Ad, which has loadAd and destroy.
 */
public interface Ad {
}
