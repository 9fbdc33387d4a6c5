// Plain stand-in for the ad service's SDK (com.facebook.ads): why an ad request failed.
package com.facebook.ads;

/**
 * Holds no code or message, unlike the SDK's AdError, which has getErrorCode and getErrorMessage.
 */
public class AdError {
}
