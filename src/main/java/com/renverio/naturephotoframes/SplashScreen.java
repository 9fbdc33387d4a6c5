/*
 * Shows a splash layout for one second, then opens MainActivity and finishes. onDestroy drops the
 * pending launch so that leaving early does not open the main screen. It also releases a static
 * interstitial and its timer if one exists.
 */
package com.renverio.naturephotoframes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.facebook.ads.InterstitialAd;
import com.renverio.naturephotoframes.utilities.ConnectionDetector;

import java.util.Timer;
import java.util.TimerTask;

public class SplashScreen extends Activity {

    private final String greeting = "Hello";

    static InterstitialAd interstitialAd;

    Timer timer;
    TimerTask timerTask;
    final Handler handler = new Handler();
    int elapsed = 0;

    ConnectionDetector connectionDetector;
    boolean isConnected;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.splash_screen);

            connectionDetector = new ConnectionDetector(SplashScreen.this);
            isConnected = connectionDetector.isConnectingToInternet();

            // Open the main screen after a short delay
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startActivity(new Intent(SplashScreen.this, MainActivity.class));
                    // Finishing removes the splash from the back stack, so back from the main
                    // screen does not return here.
                    finish();
                }
            }, 1000);

        } catch (Exception Ex) {
        }
    }

    @Override
    protected void onDestroy() {
        // Back during the delay must not open the main screen.
        handler.removeCallbacksAndMessages(null);
        // The timer and its task are cancelled only when an interstitial exists, and the task only
        // when the timer is non-null.
        if (interstitialAd != null) {
            if (this.timer != null) {
                this.timer.cancel();
                this.timer = null;
                timerTask.cancel();
            }
            interstitialAd.destroy();
            interstitialAd = null;
        }
        super.onDestroy();
    }

}
