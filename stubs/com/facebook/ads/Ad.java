// Plain stand-in for the ad service's SDK (com.facebook.ads), which can't run on the JVM: an ad.
package com.facebook.ads;

public interface Ad {
    void destroy();
}
