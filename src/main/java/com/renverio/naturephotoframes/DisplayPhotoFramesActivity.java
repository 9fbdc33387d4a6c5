/*
 * Builds a grid picker of nineteen frame drawables and opens the editor for the tapped one.
 * onCreate prepares storage folders, measures the screen and fills the frames list. When offline
 * it shows the plain PhotoFrameAdapter at once. When online it requests two native ads and waits
 * for NativeAdsManager to call onAdsLoaded or onAdError, and each of those installs the grid
 * layout manager and an adapter. Both adapters report taps to onItemClick, which sends only the
 * tapped position to EditingActivity, where the same drawable order is used to look the frame up.
 */
package com.renverio.naturephotoframes;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdsManager;
import com.renverio.naturephotoframes.adapters.NativeAdFrameAdapter;
import com.renverio.naturephotoframes.adapters.PhotoFrameAdapter;
import com.renverio.naturephotoframes.layoutmanagers.AutoFitGridLayoutManager;
import com.renverio.naturephotoframes.utilities.ConnectionDetector;

import java.io.File;
import java.util.ArrayList;

public class DisplayPhotoFramesActivity extends AppCompatActivity implements NativeAdsManager.Listener,PhotoFrameAdapter.ItemClickListener,NativeAdFrameAdapter.ItemClickListener {



    DisplayMetrics displayMetrics;
    /**
     * Filled from the display metrics in onCreate and passed to whichever adapter is installed, so
     * onCreate must finish measuring before either ad callback builds one.
     */
    public int screenWidth , screenHeight;

    GridLayoutManager gridLayoutManager;

    RecyclerView recyclerView;

    RelativeLayout mainLayout;
    Toolbar toolbar;
    /**
     * Raw list of drawable resource ids. Its order must match frameIds in EditingActivity, because
     * only the index crosses over to the editor.
     */
    ArrayList frames;


    private NativeAdsManager nativeAdsManager;

    ConnectionDetector networkUtils;
    private  Boolean  isConnected=false;
    /**
     * Keeps its initial -1 in this class; that value goes both to PhotoFrameAdapter and into the
     * frame_type extra.
     */
    private int frameType=-1;

    File photoFile;

    int  selectedPosition;

    private int pendingFrame=-1;
    private int lastFrame=-1;

    @Override
    public void onAdsLoaded() {



        // On the online path the layout manager is attached here rather than in onCreate, so the
        // grid gets one only after the ads manager has answered.
        recyclerView.setLayoutManager(gridLayoutManager);

        // Receives the loaded ads manager along with the frames and screen size; taps come back to
        // this activity's onItemClick.
        NativeAdFrameAdapter nativeAdFrameAdapter = new NativeAdFrameAdapter(this,frames,nativeAdsManager,screenWidth,screenHeight,this);
        recyclerView.setAdapter(nativeAdFrameAdapter);

    }

    @Override
    public void onAdError(AdError adError) {

        // When ads fail, the grid falls back to the same setup as the offline branch in onCreate,
        // so the frames still appear.
        recyclerView.setLayoutManager(gridLayoutManager);

        PhotoFrameAdapter photoFrameAdapter = new PhotoFrameAdapter(this,frames,this,screenWidth,screenHeight,frameType);
        recyclerView.setAdapter(photoFrameAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_photo_frames);

        networkUtils = new ConnectionDetector(this);

        // Connectivity is checked once; a change later while the screen is open does not switch
        // between the ad and plain adapters.
        isConnected = networkUtils.isConnectingToInternet();


        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        mainLayout = (RelativeLayout) findViewById(R.id.main_layout);


        // Creates the app-named folder on external storage when it is missing. mkdirs returns a
        // boolean, and that result is not checked.
        File imagesFolder = new File(Environment.getExternalStorageDirectory().toString() + File.separator + getString(R.string.app_name));
        if (!imagesFolder.isDirectory()) {

            imagesFolder.mkdirs();
        }

        // The folder named by R.string.hello is deleted when present and then recreated.
        // File.delete removes a directory only when it is empty, so a folder that still holds
        // files survives.
        File folder = new File(Environment.getExternalStorageDirectory()+File.separator+getString(R.string.hello)+File.separator);
        if(folder.exists())
        {
            folder.delete();
        }

        folder.mkdirs();



        // Only the path is built here, as a millisecond timestamp followed by "frame.jpg"; this
        // class never writes to it.
        photoFile = new File(folder,String.valueOf(System.currentTimeMillis())+"frame"+".jpg");


        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);


        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;




        // Holds nineteen ids with frame7 absent, so index 6 is frame8, not frame7.
        frames = new ArrayList();

        frames.add(R.drawable.frame1);
        frames.add(R.drawable.frame2);
        frames.add(R.drawable.frame3);
        frames.add(R.drawable.frame4);
        frames.add(R.drawable.frame5);
        frames.add(R.drawable.frame6);
        frames.add(R.drawable.frame8);
        frames.add(R.drawable.frame9);
        frames.add(R.drawable.frame10);
        frames.add(R.drawable.frame11);
        frames.add(R.drawable.frame12);
        frames.add(R.drawable.frame13);
        frames.add(R.drawable.frame14);
        frames.add(R.drawable.frame15);
        frames.add(R.drawable.frame16);
        frames.add(R.drawable.frame17);
        frames.add(R.drawable.frame18);
        frames.add(R.drawable.frame19);
        frames.add(R.drawable.frame20);



        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();


            }
        });




        // Created before the branch below so that the offline path and both ad callbacks share one
        // instance.
        gridLayoutManager = new AutoFitGridLayoutManager(this,500);


        if (isConnected) {
            // Asks for two native ads, using the placement id taken from resources.
            nativeAdsManager = new NativeAdsManager(this,getResources().getString(R.string.native_ad),2);

            nativeAdsManager.loadAds();
            // Until onAdsLoaded or onAdError runs, the RecyclerView has neither an adapter nor a
            // layout manager, so the grid stays empty.
            nativeAdsManager.setListener(this);

        }
        else{
            recyclerView.setLayoutManager(gridLayoutManager);

            PhotoFrameAdapter photoFrameAdapter = new PhotoFrameAdapter(this,frames,this,screenWidth,screenHeight,frameType);
            recyclerView.setAdapter(photoFrameAdapter);
        }

    }

    @Override
    public void onItemClick(int position) {

        selectedPosition=position;




        // Only frame_type and the position are sent; EditingActivity maps the position back into
        // its own frameIds list.
        Intent intent = new Intent(this, EditingActivity.class);
        intent.putExtra("frame_type",frameType);

        intent.putExtra("frame_position",position);


         startActivity(intent);
    }
}
