/*
 * Composes a picked photo, a frame drawable, stickers and text inside mainLayout, then saves the
 * result as a JPEG. onCreate reads frame_position to show the chosen frame and wires four buttons.
 * The frames and stickers buttons share framesRecycler with a FrameAdapter and flip isStickerMode,
 * so onItemClick either swaps the frame or adds a StickerImageView. The picture and text buttons
 * start other activities, and their results arrive in onActivityResult. A menu tap shows the
 * progress layout; offline it saves at once, while online it loads an interstitial that a 500 ms
 * timer polls, and save runs when the ad is dismissed or after 15 ticks without one. save
 * snapshots mainLayout, writes the file, registers it with MediaStore and hands its path to
 * ShareActivity.
 */
package com.renverio.naturephotoframes;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.renverio.naturephotoframes.adapters.FrameAdapter;
import com.renverio.naturephotoframes.layoutmanagers.ItemSpacingDecoration;
import com.renverio.naturephotoframes.stickers.StickerImageView;
import com.renverio.naturephotoframes.stickers.StickerTextView;
import com.renverio.naturephotoframes.utilities.ConnectionDetector;
import com.renverio.naturephotoframes.utilities.ImageTouchListener;
import com.renverio.naturephotoframes.utilities.TextHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class EditingActivity extends AppCompatActivity implements FrameAdapter.ItemClickListener  {


    DisplayMetrics displayMetrics;
    /**
     * Static, so other classes can read them; onCreate of each new editor overwrites them.
     */
    public static   int screenWidth , screenHeight;

    /**
     * Holds the application context rather than the activity, set in onCreate for access from
     * other classes.
     */
    public static Context appContext;

    ImageView pictureEditButton;
    ImageView textEditButton;

    ImageView stickerEditButton;

    ImageView framesEditButton;

    /**
     * Never assigned in this class, so every FrameAdapter created here receives 0.
     */
    private int initialFrame ;

    ArrayList<Integer> frameIds;

    RecyclerView framesRecycler;

    ArrayList<Integer> stickerIds = new ArrayList<>();

    FrameAdapter frameAdapter;

    ImageView userImage;

    /**
     * Chooses which list onItemClick indexes: false for frameIds, true for stickerIds. The frames
     * and sticker buttons set it before installing their adapter, so the flag and the adapter's
     * list stay in step.
     */
    private boolean isStickerMode=false;

    /**
     * Request code for the gallery pick. The text editor uses 0, which keeps the two results apart
     * in onActivityResult.
     */
    int pickRequestCode = 35;
    ImageView frameImage;

    private Bitmap userBitmap;

    public InterstitialAd interstitialAd;

    Timer timer;
    TimerTask timerTask;
    /**
     * Incremented on the Timer's background thread and read inside the runnable posted to the main
     * thread.
     */
    int elapsedTicks;
    /**
     * Built during construction on the main thread, so runnables posted to it run where views and
     * the ad may be touched.
     */
    Handler handler = new Handler();


    File frameFile;

    Toolbar toolbar;
    int slideInAnimId,slideOutAnimId;
    LayoutAnimationController slideInAnimation,slideOutAnimation;

    private int framePosition;

    RelativeLayout saveProgress;
    RelativeLayout mainLayout;

    File savedImageFile;
   /**
    * Inserts a MediaStore images row whose DATA column points at the file already on disk, with
    * the current time as date taken. No image bytes pass through this call.
    */
   public static void addImageToGallery(final String filePath, final Context context) {

        ContentValues values = new ContentValues();

        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.MediaColumns.DATA, filePath);

        context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    public void initializeTimerTask() {

        timerTask = new TimerTask() {

            public void run() {

                // At 500 ms per tick, with the first tick at 0 ms, the 15th tick (elapsedTicks 15)
                // lands about 7 s after startTimer.
                elapsedTicks++;
                // check the interstitial on the main thread; after 15 ticks give up and save
                handler.post(new Runnable() {
                    public void run() {
                        // The ad is shown first; saving waits for onInterstitialDismissed instead
                        // of running here.
                        if(interstitialAd.isAdLoaded())
                        {
                            interstitialAd.show();
                            if(timer!=null)
                            {
                                // Without this cancel, the next tick 500 ms later would find the
                                // ad still loaded and call show again.
                                timer.cancel();
                                timer=null;
                                timerTask.cancel();
                            }

                        }
                        else if(elapsedTicks>14)
                        {
                            // The timer is stopped before save so that no later tick can trigger a
                            // second save.
                            if(timer!=null)
                            {
                                timer.cancel();
                                timer=null;
                                timerTask.cancel();

                            }

                            save();

                        }

                    }
                });
            }
        };
    }

    /**
     * savedPath is the absolute path of the written JPEG that goes to ShareActivity; savePath is
     * the folder it was written into.
     */
    String savedPath;
    String savePath;

    public void load_Interstitial(){


        if(isConnected){
            // Polling starts before the ad object is built and loaded below; the poll, not
            // onAdLoaded, decides when the ad is shown.
            startTimer();
            interstitialAd = new InterstitialAd(this, getResources().getString(R.string.Interstitial_Ad_id_entry));
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {



                   // This is the save for the case where the ad was shown: it runs once the user
                   // closes the ad, since the timer was cancelled when the ad appeared.
                   save();




                }

                // A load error leaves isAdLoaded false, so the 15-tick limit in the timer check is
                // what leads to save.
                @Override
                public void onError(Ad ad, AdError adError) {

                }

                @Override
                public void onAdLoaded(Ad ad) {

                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });

            // Add a test device to show Test Ads
            AdSettings.addTestDevice("21c39496-1665-4578-9459-ddcd280832f9");
            interstitialAd.loadAd();

        }


        else{
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {




                }
            },1000);
        }
    }

    /**
     * Read once in onCreate and then used by onOptionsItemSelected and load_Interstitial.
     */
    private Boolean isConnected=false;
    ConnectionDetector networkUtils;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);



        // Text comes back through the static TextHolder.text rather than the result Intent, and
        // the result code is not checked. Clearing it afterwards stops a later result with code 0
        // from adding the same text again.
        if (0 == requestCode && null != TextHolder.text) {
            StickerTextView textView = new StickerTextView(this);
            textView.setText(TextHolder.text);
            mainLayout.addView(textView);
            TextHolder.text = null;
        }



        // Resolves the returned content Uri to a file path through the DATA column, then decodes
        // that file.
        if (requestCode == pickRequestCode && resultCode == RESULT_OK) {
            try {
                Uri selectedImage = data.getData();
                String[] filePath = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(selectedImage,filePath, null, null, null);
                // The result of moveToFirst is ignored. A null Intent or cursor throws here, and
                // the catch below only logs it, so the photo stays unchanged.
                cursor.moveToFirst();
                Log.d("tag", DatabaseUtils.dumpCursorToString(cursor));
                int columnIndex = cursor.getColumnIndex(filePath[0]);
                String picturePath = cursor.getString(columnIndex);
                cursor.close();
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Subsamples the decode so that a large gallery photo is not loaded into memory at
                // full resolution.
                options.inSampleSize = 3;
                if (picturePath != null) {
                    userBitmap = BitmapFactory.decodeFile(picturePath, options);
                    userImage.setImageBitmap(userBitmap);
                    // A fresh ImageTouchListener is attached on each successful pick.
                    userImage.setOnTouchListener(new ImageTouchListener());

                }
            }
            catch (Exception e){
                e.printStackTrace();
                Log.e("Image  Error", "****"+e.getMessage());
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editing);

        // Stored in the static field for use by other classes; each editor that opens replaces it.
        appContext = getApplicationContext();

        networkUtils = new ConnectionDetector(this);

        isConnected = networkUtils.isConnectingToInternet();



        toolbar = (Toolbar) findViewById(R.id.toolbar);


        toolbar.setTitle("Edit");




        toolbar.setTitleTextColor(Color.WHITE);

        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();

            }
        });






        frameImage = (ImageView) findViewById(R.id.frame_img);
        userImage = (ImageView) findViewById(R.id.user_img);

        mainLayout = (RelativeLayout) findViewById(R.id.main_layout);
        framesEditButton = (ImageView) findViewById(R.id.frames_edit);
        pictureEditButton = (ImageView) findViewById(R.id.picture_edit);
        stickerEditButton = (ImageView) findViewById(R.id.sticker_edit);
        textEditButton = (ImageView) findViewById(R.id.text_edit);

        saveProgress = (RelativeLayout) findViewById(R.id.save_progress);

        framesRecycler = (RecyclerView) findViewById(R.id.frames_recycler);



        // Both animations are loaded, but this class applies only slideInAnimation to the
        // recycler.
        slideInAnimId = R.anim.layout_animation_left_to_right;
        slideInAnimation = AnimationUtils.loadLayoutAnimation(this, slideInAnimId);

        slideOutAnimId = R.anim.layout_animation_right_to_left;
        slideOutAnimation = AnimationUtils.loadLayoutAnimation(this, slideOutAnimId);

        File imagesFolder = new File(Environment.getExternalStorageDirectory().toString() + File.separator + getString(R.string.app_name));
        if (!imagesFolder.isDirectory()) {

            imagesFolder.mkdirs();
        }

        File folder = new File(Environment.getExternalStorageDirectory()+File.separator+getString(R.string.hello)+File.separator);
        if(folder.exists())
        {
            folder.delete();
        }

        folder.mkdirs();

        // Only the path is built here, in the folder just recreated; nothing in this class writes
        // to frameFile.
        frameFile = new File(folder,String.valueOf(System.currentTimeMillis())+"frame"+".jpg");


        stickerIds.add(R.drawable.sticker22);
        stickerIds.add(R.drawable.sticker23);
        stickerIds.add(R.drawable.sticker24);
        stickerIds.add(R.drawable.sticker25);
        stickerIds.add(R.drawable.sticker26);
        stickerIds.add(R.drawable.sticker27);
        stickerIds.add(R.drawable.sticker28);
        stickerIds.add(R.drawable.sticker29);
        stickerIds.add(R.drawable.sticker30);
        stickerIds.add(R.drawable.sticker31);
        stickerIds.add(R.drawable.sticker32);
        stickerIds.add(R.drawable.sticker33);
        stickerIds.add(R.drawable.sticker34);
        stickerIds.add(R.drawable.sticker35);
        stickerIds.add(R.drawable.sticker36);
        stickerIds.add(R.drawable.sticker37);
        stickerIds.add(R.drawable.sticker38);
        stickerIds.add(R.drawable.sticker39);
        stickerIds.add(R.drawable.sticker40);
        stickerIds.add(R.drawable.sticker41);
        stickerIds.add(R.drawable.sticker42);
        stickerIds.add(R.drawable.sticker43);
        stickerIds.add(R.drawable.sticker44);
        stickerIds.add(R.drawable.sticker45);
        stickerIds.add(R.drawable.sticker46);
        stickerIds.add(R.drawable.sticker47);
        stickerIds.add(R.drawable.sticker48);
        stickerIds.add(R.drawable.sticker49);
        stickerIds.add(R.drawable.sticker50);
        stickerIds.add(R.drawable.sticker51);



        framesEditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                isStickerMode = false;

                framesRecycler.setLayoutAnimation(slideInAnimation);
                framesRecycler.setVisibility(View.VISIBLE);
                // A new adapter is built on every tap. It gets frameIds here and stickerIds in the
                // sticker button, and isStickerMode decides how its clicks are read.
                frameAdapter = new FrameAdapter(EditingActivity.this,frameIds,EditingActivity.this,screenWidth,screenHeight,initialFrame);
                // Both buttons reuse the same recycler. Without this check each tap would stack
                // one more spacing decoration and widen the gaps.
                if (framesRecycler.getItemDecorationCount() == 0) {
                    framesRecycler.addItemDecoration(new ItemSpacingDecoration(1, 0));
                }
                framesRecycler.setAdapter(frameAdapter);
            }
        });

        pictureEditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent pickPhoto = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(pickPhoto, pickRequestCode);

            }
        });

        textEditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final Intent addTextIntent = new Intent(EditingActivity.this, AddTextActivity.class);
                // Request code 0 matches the TextHolder branch in onActivityResult.
                startActivityForResult(addTextIntent, 0);

            }
        });

        stickerEditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isStickerMode = true;
                framesRecycler.setLayoutAnimation(slideInAnimation);
                framesRecycler.setVisibility(View.VISIBLE);
                frameAdapter = new FrameAdapter(EditingActivity.this,stickerIds,EditingActivity.this,screenWidth,screenHeight,initialFrame);
                if (framesRecycler.getItemDecorationCount() == 0) {
                    framesRecycler.addItemDecoration(new ItemSpacingDecoration(1, 0));
                }
                framesRecycler.setAdapter(frameAdapter);
            }
        });


        // Measured before any click can happen, so every FrameAdapter receives the real screen
        // size.
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        frameIds = new ArrayList<>();
        frameIds.add(R.drawable.frame1);
        frameIds.add(R.drawable.frame2);
        frameIds.add(R.drawable.frame3);
        frameIds.add(R.drawable.frame4);
        frameIds.add(R.drawable.frame5);
        frameIds.add(R.drawable.frame6);
        frameIds.add(R.drawable.frame8);
        frameIds.add(R.drawable.frame9);
        frameIds.add(R.drawable.frame10);
        frameIds.add(R.drawable.frame11);
        frameIds.add(R.drawable.frame12);
        frameIds.add(R.drawable.frame13);
        frameIds.add(R.drawable.frame14);
        frameIds.add(R.drawable.frame15);
        frameIds.add(R.drawable.frame16);
        frameIds.add(R.drawable.frame17);
        frameIds.add(R.drawable.frame18);
        frameIds.add(R.drawable.frame19);
        frameIds.add(R.drawable.frame20);

        Intent intent = getIntent();
        // Without the extra, framePosition stays 0 and frame1 is shown. A position of 19 or more
        // throws IndexOutOfBoundsException below, because the list has nineteen entries.
        if(intent.hasExtra("frame_position"))
        {
            framePosition = intent.getIntExtra("frame_position",0);

        }
        frameImage.setImageResource(frameIds.get(framePosition));



        LinearLayoutManager layoutManager = new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false);


        framesRecycler.setLayoutManager(layoutManager);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.edit_menu, menu);
        return true;
    }

    @Override
    public void onItemClick(Integer item,int position) {
        // position is an index into whichever list the current adapter was given, which is why
        // isStickerMode must match that adapter.
        if(!isStickerMode)
        {
            frameImage.setImageResource(frameIds.get(position));

        }
        else
        {
            StickerImageView imageView = new StickerImageView(this);
            imageView.setImageResource(stickerIds.get(position));
            // Each sticker tap adds another view on top of the layout; nothing in this class
            // removes them.
            mainLayout.addView(imageView);
        }

    }


   @Override
    public boolean onOptionsItemSelected(MenuItem item) {

       // Every item in the inflated menu starts the save flow. The progress layout stays visible
       // until save hides it at its start, which can be up to about 7 s later on the ad path.
       saveProgress.setVisibility(View.VISIBLE);


       if(isConnected)
       {
           load_Interstitial();

       }else{

           save();
       }


       return super.onOptionsItemSelected(item);

    }
    public void save() {

        // Hidden before the snapshot so that the progress overlay is not captured in the saved
        // image.
        saveProgress.setVisibility(View.GONE);


        mainLayout.setDrawingCacheEnabled(true);
        // The drawing cache of mainLayout captures the photo, the frame, the stickers and the text
        // exactly as they are shown.
        Bitmap b = mainLayout.getDrawingCache();


        savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/"+getString(R.string.app_name);
        File dir = new File(savePath);
        dir.mkdirs();

       // The name is timestamped, so the exists check below matters only when a second save falls
       // within the same millisecond.
       savedImageFile = new File(dir, "Image-" +System.currentTimeMillis()+ ".jpg");

        if(savedImageFile.exists())
        {
            savedImageFile.delete();
        }
        try (FileOutputStream out = new FileOutputStream(savedImageFile)) {
            // JPEG at quality 100; the stream is closed by try-with-resources after the flush.
            b.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();

            mainLayout.setDrawingCacheEnabled(false);

            savedPath=savedImageFile.getAbsolutePath();
            // The gallery row is inserted only after the bytes are written and flushed.
            addImageToGallery(savedPath,this);

            Toast.makeText(getApplicationContext()," saved successfully ",Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            // Nothing was saved, so the editor stays open instead of sharing.
            Toast.makeText(getApplicationContext()," not saved ",Toast.LENGTH_SHORT).show();
            return;
        }
        // Reached only after a successful write, so ShareActivity always receives a path to a file
        // that exists.
        startIntent();



    }
    public void startIntent()
    {
        Intent intent = new Intent(EditingActivity.this,ShareActivity.class);
        intent.putExtra("saved_path",savedPath);
        intent.putExtra("saved","true");
        startActivity(intent);
        // Finishing the editor means Back from ShareActivity does not return to this screen.
        finish();
    }


    /**
     * The timer is cancelled from the check in initializeTimerTask, either when the ad shows or
     * when the tick limit passes, by a later save that starts a new one, or when the editor closes.
     */
    public  void startTimer() {
        // Cancels any earlier timer so that two polls never run at once.
        if (timer != null) {
            timer.cancel();
        }
        //set a new Timer
        timer = new Timer();

        //initialize the TimerTask's job
        initializeTimerTask();

        //run the TimerTask right away, then every 500ms
        timer.schedule(timerTask, 0, 500);
    }

    @Override
    protected void onDestroy() {
        // Stops polling so that no tick can call show or save on an activity that has been
        // destroyed.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }
}
