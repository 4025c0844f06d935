/*
 * Shows a list of status files in grid cells and lets the user save any one of them. Each .mp4
 * file gets a video cell with playback controls, and every other name gets an image cell.
 * getItemViewType picks the layout from the file name, onCreateViewHolder inflates that layout,
 * and onBindViewHolder fills the cell and wires its download icon to Download.copy. The folder a
 * file is saved into depends on the static storage choice, which is read from MainActivity.isIsSD
 * each time the icon is clicked.
 */
package com.dormerex.statussaver;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class CustomAdapter extends RecyclerView.Adapter<CustomAdapter.ViewHolder> {

    Context context;
    /**
     * The caller's list is kept by reference, so its order and size define the positions and
     * getItemCount.
     */
    private final ArrayList<File> files;


    public CustomAdapter(ArrayList<File> files, Context context){
        this.files = files;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = null;

        LayoutInflater li = LayoutInflater.from(parent.getContext());


        // The codes come from getItemViewType: 1 for .mp4 names and 2 for everything else, so one
        // of these two branches always runs.
        if (viewType == 1){
            v  = li.inflate(R.layout.video_list,parent,false);
        }else if (viewType == 2){
            v = li.inflate(R.layout.image_list,parent,false);
        }

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // All four views are looked up on every bind, but each branch below uses only the views
        // that belong to its own file type.
        VideoView videoView = holder.itemView.findViewById(R.id.videoView);
        ImageView imageView = holder.itemView.findViewById(R.id.imageView);
        ImageView save_image = holder.itemView.findViewById(R.id.download_image);
        ImageView save_video = holder.itemView.findViewById(R.id.download_Video);
        String name = files.get(position).getName();

        // A name that ends in neither .jpg nor .mp4, such as a .png, gets the image layout but
        // matches no branch here, so its cell stays empty and its icon is not wired.
        if (name.endsWith(".jpg")){

            imageView.setImageURI(Uri.parse(files.get(position).getAbsolutePath()));
            // The listener captures position at bind time, so a click copies whatever file was at
            // that index when the cell was bound.
            save_image.setOnClickListener(v -> {
                try {
                    File dstI;
                    // On SD, this app's media folder on the card, as in Statuses.saveAll.
                    if (MainActivity.isIsSD()){
                        File[] sd = context.getExternalMediaDirs();
                        dstI = new File(sd[sd.length - 1], "Status Media/Images");
                    }
                    else{
                        dstI = new File("/storage/emulated/0/Status Media/Images");
                    }
                    // The copy runs only if the folder already exists or mkdirs creates it. If
                    // mkdirs fails, nothing is saved and no toast appears.
                    if (dstI.isDirectory() || dstI.mkdirs()){
                        // The file keeps its source name, so a file with the same name already in
                        // the folder is overwritten.
                        Download.copy(files.get(position),new File(dstI, name));
                        Toast.makeText(context,"Image Saved",Toast.LENGTH_SHORT).show();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(context,"Image not saved",Toast.LENGTH_SHORT).show();
                }
            });

        }else if (name.endsWith(".mp4")){

            videoView.setVideoURI(Uri.parse(files.get(position).getAbsolutePath()));

            MediaController mediaController = new MediaController(context);
            videoView.setMediaController(mediaController);

            // Once the video is prepared, the controller is anchored to the view and playback
            // seeks to 1 ms, so a frame from the start of the video is shown.
            videoView.setOnPreparedListener(mediaPlayer -> {
                mediaController.setAnchorView(videoView);
                videoView.seekTo(1);
                mediaController.show();
            });

            save_video.setOnClickListener(v -> {
                try {
                    File dstV;
                    // This uses the same destination rule as the image branch, with Videos in
                    // place of Images.
                    if (MainActivity.isIsSD()){
                        File[] sd = context.getExternalMediaDirs();
                        dstV = new File(sd[sd.length - 1], "Status Media/Videos");
                    }
                    else{
                        dstV = new File("/storage/emulated/0/Status Media/Videos");
                    }
                    if (dstV.isDirectory() || dstV.mkdirs()){
                        Download.copy(files.get(position),new File(dstV, name));
                        Toast.makeText(context,"Video Saved",Toast.LENGTH_SHORT).show();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(context,"Video not saved",Toast.LENGTH_SHORT).show();
                }

            });

        }


    }

    @Override
    public int getItemViewType(int position) {
       // Only the .mp4 suffix decides the type. Any other name, including .jpg, maps to 2 and the
       // image layout.
       if (files.get(position).getName().endsWith(".mp4")){
           return 1;
       }
       else {
           return 2;
       }

    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    /**
     * Holds only the inflated root view; the child views are looked up again on each bind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }

    }
}
