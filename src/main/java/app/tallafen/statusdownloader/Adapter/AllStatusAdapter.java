/*
 * Fills a grid of circular status thumbnails from the shared list Constants.mRecentStatus, which
 * supplies both the row count and each row's model. onCreateViewHolder inflates
 * recycalview_image_row. onBindViewHolder shows or hides a video badge, loads the file at the
 * model's path through Glide and wires a tap handler. A tap opens VideoViewerActivity for videos
 * and ImageViewerActivity otherwise. Both viewers receive the tapped row's index with
 * FromAllStatus set to true.
 */
package app.tallafen.statusdownloader.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.tallafen.statusdownloader.ImageViewerActivity;
import app.tallafen.statusdownloader.Model.StatusModel;
import app.tallafen.statusdownloader.R;
import app.tallafen.statusdownloader.VideoViewerActivity;
import app.tallafen.statusdownloader.utils.Constants;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class AllStatusAdapter extends RecyclerView.Adapter<AllStatusAdapter.ImageViewHolder> {

    ArrayList<StatusModel> status = new ArrayList<>();
    /**
     * Holds the Activity given to the constructor; used to start the viewers, load thumbnails and
     * show toasts.
     */
    Context context;

    public AllStatusAdapter(Activity context, ArrayList<StatusModel> status) {
        this.context = context;
        this.status = status;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycalview_image_row, parent, false);
        return new ImageViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ImageViewHolder holder, final int position) {
        // Reads Constants.mRecentStatus, the same list getItemCount counts, not the list passed to
        // the constructor.
        final StatusModel status = Constants.mRecentStatus.get(position);
        if (status != null) {

            // The badge is set in both branches because a recycled row may still show the previous
            // row's badge.
            if(status.isVideo()){
                holder.imgVideoIcon.setVisibility(View.VISIBLE);
            }else {
                holder.imgVideoIcon.setVisibility(View.GONE);
            }

            holder.AllStatusllitem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position was captured when this row was bound, so the viewer gets the index
                    // the row had at that bind.
                    if(status != null){
                        if(status.isVideo()){
                            Intent intent = new Intent(context, VideoViewerActivity.class);
                            intent.putExtra("position", position);
                            intent.putExtra("FromAllStatus", true);
                            context.startActivity(intent);
                        }else{
                            Intent intent = new Intent(context, ImageViewerActivity.class);
                            intent.putExtra("position", position);
                            intent.putExtra("FromAllStatus", true);
                            context.startActivity(intent);
                        }
                    }
                }
            });

            // Both Glide caches are skipped, so each bind reads the file at getPath again.
            Glide.with(context).load(status.getPath()).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(holder.imgStatusCircularImage);

        } else {
            // A null entry only gets a toast; the recycled row keeps the image, badge and listener
            // from its earlier bind.
            Toast.makeText(context, context.getResources().getString(R.string.strNoImage), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        return Constants.mRecentStatus.size();
    }

    /**
     * Looks up the row's three views once per inflated row, so binding does no findViewById calls.
     */
    public class ImageViewHolder extends RecyclerView.ViewHolder {

        CircleImageView imgStatusCircularImage;
        ImageView imgVideoIcon;
        LinearLayout AllStatusllitem;

        public ImageViewHolder(View itemView) {
            super(itemView);

            imgStatusCircularImage = (CircleImageView) itemView.findViewById(R.id.imgStatusCircularImage);
            imgVideoIcon = (ImageView) itemView.findViewById(R.id.imgVideoIcon);
            AllStatusllitem = (LinearLayout) itemView.findViewById(R.id.AllStatusllitem);

        }
    }
}
