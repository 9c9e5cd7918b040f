/*
 * Shows the shared Constants.mRecentVideoList as rows, each with a thumbnail loaded from the
 * video's path, a checkbox that mirrors and edits the entry's selection, and a tap action that
 * opens VideoViewerActivity. The adapter keeps no list of its own: the count and the items are
 * read from the static list on every call, so code that changes that list must notify the adapter.
 * Ticking a box writes straight into the shared model objects, so any code that reads
 * mRecentVideoList afterwards sees the user's selection.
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

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {

    Context context;

    /**
     * The activity is kept as the Context used by Glide and to start the viewer.
     */
    public VideoAdapter(FragmentActivity fragmentActivity) {
        context = fragmentActivity;
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_row, parent, false);
        return new VideoViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final VideoViewHolder holder, final int position) {
        // Items are fetched by position from the static list, whose size getItemCount also
        // reports, so the two stay in step only while nothing changes the list between calls.
        final VideoModel videoModel = Constants.mRecentVideoList.get(position);
        if (videoModel != null) {
            // Both the disk and the memory cache are skipped, so every bind reads the frame from
            // the file again instead of reusing an image cached under that path.
            Glide.with(context) .load(videoModel.getPath()).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(holder.gridvideo);
            // Both checked states are set explicitly because holders are recycled and would
            // otherwise keep an earlier row's state. The earlier row's listener is dropped first,
            // so setting the box does not write into that row's model.
            holder.chkVideo.setOnCheckedChangeListener(null);
            if(videoModel.isSelected()){
                holder.chkVideo.setChecked(true);
            }else{
                holder.chkVideo.setChecked(false);
            }
            holder.chkVideo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(isChecked){
                        // The listener writes into the entry at the position captured when the row
                        // was bound, not into videoModel, so it updates whichever model sits at
                        // that index now.
                        Constants.mRecentVideoList.get(position).setSelected(true);
                    }else{
                        Constants.mRecentVideoList.get(position).setSelected(false);
                    }
                }
            });
        }

        // This is set outside the null check, so a row whose entry is null still opens the viewer;
        // the viewer receives only the index, not a path.
        holder.llitem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, VideoViewerActivity.class);
                i.putExtra("position", position);
                context.startActivity(i);
            }
        });
    }
    @Override
    public int getItemCount() {
        return Constants.mRecentVideoList.size();
    }

    /**
     * Views are looked up once per inflated row and reused each time the holder is rebound.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        ImageView gridvideo;
        LinearLayout llitem;
        CheckBox chkVideo;
        LinearLayout llDownload;

        public VideoViewHolder(View v) {
            super(v);
            llitem = (LinearLayout) v.findViewById(R.id.llitem);
            gridvideo = (ImageView) v.findViewById(R.id.gridvideo);
            chkVideo= (CheckBox) v.findViewById(R.id.chkVideo);
            llDownload= (LinearLayout) v.findViewById(R.id.llDownload);
        }
    }
}
