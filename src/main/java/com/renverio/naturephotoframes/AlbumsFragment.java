/*
 * Lists the .jpg files in a folder named after the app on external storage and shows them in a
 * vertical list, or a square placeholder image when there are none. onCreateView sets up the image
 * loader, then calls loadFiles to fill the static imagePaths list, and passes that list to
 * AlbumAdapter. Tapping a row stores the chosen path, file and position in static fields and opens
 * ShareActivity with the path as "final_image_path". The list, views and selection are static, so
 * they are shared by every instance of this fragment.
 */
package com.renverio.naturephotoframes;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.renverio.naturephotoframes.adapter.AlbumAdapter;
import com.renverio.naturephotoframes.utilities.RecyclerItemClickListener;

import java.io.File;
import java.util.ArrayList;

public final class AlbumsFragment extends Fragment {

    int screenWidth, screenHeight;

    File albumFolder;
    String[] fileNames;
    static ArrayList<String> imagePaths = new ArrayList<String>();
    static File selectedFile;
    static int selectedPosition;
    static String selectedPath;

    static RecyclerView albumList;
    static ImageView emptyImage;
    static RecyclerView.Adapter albumAdapter;
    ImageLoader imageLoader;

    /**
     * Rebuilds imagePaths from scratch, so calling it again does not duplicate entries. Only names
     * ending in lowercase ".jpg" are kept, so "a.JPG" or "a.png" are skipped. Order follows
     * File.list, which does not promise any sort order. If the folder does not exist or is not a
     * directory, the list stays empty.
     */
    public final void loadFiles() {
        imagePaths.clear();
        albumFolder = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/" + getString(R.string.app_name));
        if (albumFolder.isDirectory()) {
            fileNames = albumFolder.list();
            for (int i = 0; i < fileNames.length; i++) {
                if (fileNames[i].endsWith(".jpg")) {
                    imagePaths.add(albumFolder.toString() + "/" + fileNames[i]);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        Display display = getActivity().getWindowManager()
                .getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        View v = inflater.inflate(R.layout.albums_layout, container, false);
        albumList = (RecyclerView) v.findViewById(R.id.recycler_album);
        emptyImage = (ImageView) v.findViewById(R.id.noimagestext);
        // Both sides use the width, so the placeholder is a square half the screen wide; on a
        // 1080-pixel-wide screen it is 540 by 540.
        emptyImage.getLayoutParams().width = screenWidth / 2;
        emptyImage.getLayoutParams().height = screenWidth / 2;
        albumList.setHasFixedSize(true);

        imageLoader = ImageLoader.getInstance();


        // The app icon is shown while a thumbnail loads, when its URI is empty and when loading
        // fails. Results are cached in memory and on disk.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.aicon)
                .showImageOnFail(R.drawable.aicon)
                .showImageOnLoading(R.drawable.aicon).cacheInMemory(true)
                .cacheOnDisk(true).build();

        // 52428800 bytes is 50 × 1024 × 1024, so each cache is capped at 50 MiB. Up to five loads
        // run at once.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getActivity())
                .defaultDisplayImageOptions(defaultOptions).memoryCacheSize(52428800)
                .diskCacheSize(52428800).threadPoolSize(5)
                .writeDebugLogs().build();
        imageLoader.init(config);
        // Both caches are emptied on every view creation, so each thumbnail is decoded again from
        // its file and not taken from an earlier cache.
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();

        loadFiles();

        // Exactly one of the list and the placeholder is visible, chosen by whether loadFiles
        // found any .jpg.
        if (imagePaths.size() > 0) {
            albumList.setVisibility(View.VISIBLE);
            emptyImage.setVisibility(View.GONE);
        } else {
            albumList.setVisibility(View.GONE);
            emptyImage.setVisibility(View.VISIBLE);
        }
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(
                getContext(), LinearLayoutManager.VERTICAL, false);
        albumList.setLayoutManager(mLayoutManager);
        // Sizes come from the host activity's static fields, which that activity sets before it
        // creates this fragment.
        albumAdapter = new AlbumAdapter(getActivity(), imagePaths,
                Frames_Alubums_Activity.screenHeight, Frames_Alubums_Activity.screenWidth, imageLoader);
        albumList.setAdapter(albumAdapter);

        albumList.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(),
                albumList, new RecyclerItemClickListener.ItemClickCallback() {
            @Override
            @SuppressLint("NewApi")
            public void onClick(View view, int position) {

                // position indexes the same static imagePaths list that the adapter shows.
                selectedFile = new File(imagePaths.get(position));
                selectedPath = imagePaths.get(position);
                Intent finalImageIntent = new Intent(getActivity(), ShareActivity.class);
                finalImageIntent.putExtra("final_image_path", selectedPath);
                selectedPosition = position;
                // 35 is the request code that any result from ShareActivity comes back with.
                startActivityForResult(
                        finalImageIntent, 35);


            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        return v;
    }

    /**
     * The folder is not scanned again here, so the list only refreshes when the view is recreated.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

}
