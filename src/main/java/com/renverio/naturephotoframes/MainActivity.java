/*
 * Home screen with three image buttons: open the frame picker, open the saved creations, and open
 * this app's store page. On Android M and later, the buttons get their listeners only once
 * write-external-storage permission is granted; on older versions they are wired at once. A denial
 * shows a dialog that must be answered: Ok opens the app's settings page and Exit closes the
 * activity. onResume checks the permission again after returning from settings. Connectivity is
 * read once in onCreate, and it decides whether the banner is shown and whether the rate button
 * opens the store.
 */
package com.renverio.naturephotoframes;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.renverio.naturephotoframes.utilities.ConnectionDetector;

public class MainActivity extends AppCompatActivity {
    ImageView photoFrameImage, creationsImage, rateUsImage;
    int sdkVersion;
    /**
     * Matched in onRequestPermissionsResult. Its constant initializer makes it usable as a case
     * label there.
     */
    public final int permissionRequestCode = 120;
    /**
     * Set by the dialog's Ok button and cleared in onResume, so only the resume that follows a
     * settings visit triggers a new check.
     */
    boolean returnedFromSettings = false;
    private Boolean isConnected = false;
    ConnectionDetector connectionDetector;

    /**
     * Until this runs, the three images ignore taps. Running it again only replaces the same
     * listeners.
     */
    private void setupListeners() {

        photoFrameImage = (ImageView) findViewById(R.id.photo_frame_img);
        creationsImage = (ImageView) findViewById(R.id.creations_img);
        rateUsImage = (ImageView) findViewById(R.id.rate_us_img);

        photoFrameImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, DisplayPhotoFramesActivity.class);
                startActivity(intent);
            }
        });

        creationsImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, Frames_Alubums_Activity.class);
                startActivity(intent);
            }
        });

        rateUsImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the connectivity read in onCreate. Without it, the user gets a short toast
                // instead of the store page.
                if (isConnected) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                } else {
                    Toast.makeText(getApplicationContext(), "Please check internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        sdkVersion = Build.VERSION.SDK_INT;
        connectionDetector = new ConnectionDetector(MainActivity.this);
        isConnected = connectionDetector.isConnectingToInternet();

        // Ad setup is wrapped so that any exception leaves the screen working without a banner.
        if (isConnected) {

            try {
                AdView adView = new AdView(this, getResources().getString(R.string.banner), AdSize.BANNER_HEIGHT_50);
                FrameLayout adContainer = (FrameLayout) findViewById(R.id.banner);
                adContainer.addView(adView);
                adView.loadAd();
            } catch (Exception exception) {
            }

        }


        // Runtime permission checks apply from API 23; below that the permission comes with
        // install, so listeners are attached directly.
        if (sdkVersion >= Build.VERSION_CODES.M) {
            checkPermission();
        } else {
            setupListeners();
        }
    }


    /**
     * Returns true and wires the listeners if the permission is held. Otherwise it sends the
     * request and returns false, leaving the wiring to onRequestPermissionsResult.
     */
    public boolean checkPermission() {
        if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            ActivityCompat.requestPermissions(MainActivity.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);

            return false;
        } else {
            setupListeners();
            return true;
        }
    }


    /**
     * Back from the settings page that the denial dialog opened: checks the permission again, so a
     * grant made there attaches the listeners.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (returnedFromSettings) {
            returnedFromSettings = false;
            checkPermission();
        }
    }

    @Override
    public void onRequestPermissionsResult(int permsRequestCode, String[] permissions, int[] grantResults) {
        switch (permsRequestCode) {
            case permissionRequestCode: {
                // An empty result array, as when the request is interrupted, is handled like a
                // denial and shows the dialog.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setupListeners();
                } else {
                    AlertDialog.Builder alertBuilder;
                    // The Material alert theme is used from API 21; older devices get the default
                    // dialog style.
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                        alertBuilder = new AlertDialog.Builder(MainActivity.this, android.R.style.Theme_Material_Dialog_Alert);
                    } else {
                        alertBuilder = new AlertDialog.Builder(MainActivity.this);
                    }
                    // Not cancelable, so back or an outside tap cannot dismiss it; the user must
                    // pick Ok or Exit.
                    alertBuilder.setCancelable(false);
                    alertBuilder.setTitle("App requires Storage permissions to work perfectly..!");

                    alertBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Set before leaving so that onResume checks again when the user comes
                            // back from settings.
                            returnedFromSettings = true;
                            dialog.dismiss();
                            // Opens the system details page for this package, where the permission
                            // can be granted by hand.
                            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri
                                    .fromParts("package", getPackageName(), null));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);

                        }
                    });

                    alertBuilder.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            MainActivity.this.finish();
                        }
                    });
                    alertBuilder.show();

                    //not granted
                }
            }
        }

    }
}
