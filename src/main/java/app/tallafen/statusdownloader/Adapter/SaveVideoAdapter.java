/*
 * Shows saved videos as a grid of thumbnails with checkboxes. The rows and the count come from
 * Constants.mRecentVideoList. Glide loads each thumbnail from the video's path, and the checkbox
 * mirrors and updates the model's selected flag. A tap on the row opens VideoViewerActivity with
 * the index and isVideoSaved set to true.
 */
package app.tallafen.statusdownloader.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.tallafen.statusdownloader.Model.VideoModel;
import app.tallafen.statusdownloader.R;
import app.tallafen.statusdownloader.VideoViewerActivity;
import app.tallafen.statusdownloader.utils.Constants;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class SaveVideoAdapter extends RecyclerView.Adapter<SaveVideoAdapter.VideoViewHolder> {

    /**
     * Holds the FragmentActivity given to the constructor; used for Glide and to start the viewer.
     */
    Context context;

    public SaveVideoAdapter(FragmentActivity context) {
        this.context = context;
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.save_video_row, parent, false);
        return new VideoViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final VideoViewHolder holder, final int position) {

        // No toast is shown for a null entry; only the thumbnail and checkbox steps are skipped.
        VideoModel videoModel = Constants.mRecentVideoList.get(position);
        if (videoModel != null) {


            // Glide loads from the video's path with both caches skipped, so each bind reads the
            // file again.
            Glide.with(context).load(videoModel.getPath()).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(holder.imagesavevideo);

            // Both states are set explicitly because a recycled checkbox keeps the previous row's
            // state. The previous row's listener is dropped first, so setting the box does not
            // write into that row's model.
            holder.chkSaveVideo.setOnCheckedChangeListener(null);
            if(videoModel.isSelected()){
                holder.chkSaveVideo.setChecked(true);
            }else {
                holder.chkSaveVideo.setChecked(false);
            }

        }

        // The whole row, not just the thumbnail, takes the tap.
        holder.videollitem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, VideoViewerActivity.class);
                // The position is the index in Constants.mRecentVideoList captured at bind time.
                intent.putExtra("position", position);
                intent.putExtra("isVideoSaved",true);
                context.startActivity(intent);
            }
        });

        // Attached after the box is set from the model, so the bind's own setChecked does not
        // trigger it.
        holder.chkSaveVideo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                if (isChecked) {
                    Constants.mRecentVideoList.get(position).setSelected(true);
                } else {
                    Constants.mRecentVideoList.get(position).setSelected(false);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return Constants.mRecentVideoList.size();
    }

    /**
     * Looks up the row's views once per inflated row.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder{

        ImageView imagesavevideo;
        LinearLayout videollitem;
        CheckBox chkSaveVideo;
        LinearLayout llDownload;

        public VideoViewHolder(View itemView) {
            super(itemView);

            imagesavevideo = (ImageView)itemView.findViewById(R.id.imagesavevideo);
            videollitem = (LinearLayout)itemView.findViewById(R.id.videollitem);
            chkSaveVideo = (CheckBox)itemView.findViewById(R.id.chkSaveVideo);
            llDownload = (LinearLayout)itemView.findViewById(R.id.llDownload);
        }
    }
}
