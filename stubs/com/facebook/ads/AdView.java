// Plain stand-in for the ad service's SDK (com.facebook.ads): a banner that is an empty view of the
// banner's height; loading it fetches nothing.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class AdView extends View implements Ad {

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        // The height is the size's dp times the display density; for example, 50 dp at density 2.0
        // gives 100 px, with any fraction cut off by the int cast.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (adSize.getHeight() * context.getResources().getDisplayMetrics().density)));
    }

    /**
     * Requests nothing and calls no listener, so the view stays an empty strip, unlike the SDK,
     * which fetches a banner.
     */
    public void loadAd() {
    }
}
