// Plain stand-in for the ad service's SDK (com.facebook.ads): test devices are remembered, nothing is sent.
package com.facebook.ads;

import java.util.HashSet;
import java.util.Set;

public class AdSettings {
    private static final Set<String> testDevices = new HashSet<>();

    /**
     * Only stores the hash in a set that nothing reads; unlike the SDK, it enables no test ads.
     */
    public static void addTestDevice(String deviceHash) {
        testDevices.add(deviceHash);
    }
}
