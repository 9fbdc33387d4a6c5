/*
 * Shows one image file and lets the user share it. onCreate takes the path from the "saved_path"
 * extra or, failing that, "final_image_path". It decodes the file into the ImageView, sizes the
 * view and adds a banner when online. Choosing a menu item sends the same file through an
 * ACTION_SEND chooser using a FileProvider content URI.
 */
package com.renverio.naturephotoframes;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.renverio.naturephotoframes.utilities.ConnectionDetector;

import java.io.File;

public class ShareActivity extends AppCompatActivity {

    ImageView imageView;
    Toolbar toolbar;
    int screenHeight, screenWidth;
    Bitmap bitmap;
    String imagePath;
    File imageFile;
    private Boolean isConnected = false;
    ConnectionDetector connectionDetector;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setTitle("Share Image");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareActivity.this.finish();
            }
        });

        imageView = (ImageView) findViewById(R.id.img_id);
        // "saved_path" is checked first and gets the full width; "final_image_path" gets two
        // thirds of it. On a 1080 × 1920 screen both are 960 high, and they are 1080 or 720 wide.
        // With neither extra, imagePath stays null and the view keeps its layout size.
        if (getIntent().hasExtra("saved_path")) {
            imagePath = getIntent().getExtras().getString("saved_path");
            // Decodes at full resolution. BitmapFactory returns null for an unreadable file, which
            // leaves the view blank.
            bitmap = BitmapFactory.decodeFile(imagePath);
            imageView.setImageBitmap(bitmap);
            imageView.getLayoutParams().width = screenWidth;
            imageView.getLayoutParams().height = (int) (screenHeight / 2f);

        } else if (getIntent().hasExtra("final_image_path")) {
            imagePath = getIntent().getExtras().getString("final_image_path");
            bitmap = BitmapFactory.decodeFile(imagePath);
            imageView.setImageBitmap(bitmap);
            imageView.getLayoutParams().width = (int) (screenWidth/(1.5f));
            imageView.getLayoutParams().height = (int) (screenHeight / 2f);
        }
        connectionDetector = new ConnectionDetector(ShareActivity.this);
        isConnected = connectionDetector.isConnectingToInternet();

        if (isConnected) {

            try {
                AdView adView = new AdView(this, getResources().getString(R.string.banner), AdSize.BANNER_HEIGHT_50);
                FrameLayout adContainer = (FrameLayout) findViewById(R.id.banner);
                adContainer.addView(adView);
                adView.loadAd();
            } catch (Exception exception) {
            }

        }


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * Every menu item starts the share, whatever its id. The authority string must match a
     * FileProvider declared for this app, and the file must lie in one of its shared paths, or
     * getUriForFile throws. That exception, and the one from a null imagePath, is caught and
     * printed, and no chooser opens.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            imageFile = new File(imagePath);
            Intent share = new Intent(Intent.ACTION_SEND);
            Uri photoUri = FileProvider.getUriForFile(this, "com.renverio.naturephotoframes.fileprovider", imageFile);
            share.setType("image/jpeg");
            share.putExtra(Intent.EXTRA_STREAM, photoUri);
            // A chooser is used, so the user picks the target app each time.
            startActivity(Intent.createChooser(share, "Choose an app"));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onOptionsItemSelected(item);
    }

}
