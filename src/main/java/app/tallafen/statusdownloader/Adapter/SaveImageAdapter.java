/*
 * Shows saved images as a grid with checkboxes. The rows and the count come from
 * Constants.mRecentImageList, the same static list RecentImageAdapter reads. Checking a box sets
 * the selected flag on that list's entry. Tapping an image opens ImageViewerActivity with the
 * index and isImageSaved set to true.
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
import android.widget.Toast;

import app.tallafen.statusdownloader.ImageViewerActivity;
import app.tallafen.statusdownloader.Model.ImageModel;
import app.tallafen.statusdownloader.R;
import app.tallafen.statusdownloader.utils.Constants;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class SaveImageAdapter extends RecyclerView.Adapter<SaveImageAdapter.ImageViewHolder> {

    /**
     * Holds the FragmentActivity given to the constructor; used for Glide, intents and toasts.
     */
    Context context;

    public SaveImageAdapter(FragmentActivity context) {
        this.context = context;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.save_image_row, parent, false);
        return new ImageViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ImageViewHolder holder, final int position) {
        // Null entries are allowed; they produce a toast instead of a bound row.
        ImageModel imageModel = Constants.mRecentImageList.get(position);

        if(imageModel != null) {
            // Both Glide caches are skipped, so each bind reads the file at getPath again.
            Glide.with(context).load(Constants.mRecentImageList.get(position).getPath()).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(holder.rowsaveimage);

            // The box is set from the model on every bind because a recycled checkbox keeps the
            // previous row's state. The previous row's listener is dropped first, so setting the
            // box does not write into that row's model.
            holder.chkSaveImage.setOnCheckedChangeListener(null);
            if(imageModel.isSelected()){
                holder.chkSaveImage.setChecked(true);
            }else {
                holder.chkSaveImage.setChecked(false);
            }

            holder.rowsaveimage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, ImageViewerActivity.class);
                    intent.putExtra("position",position);
                    // The position is the index in Constants.mRecentImageList captured when this
                    // row was bound.
                    intent.putExtra("isImageSaved",true);
                    context.startActivity(intent);
                }
            });

            // Attached after the box is set, so the bind's own setChecked does not trigger it.
            holder.chkSaveImage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                    if (isChecked) {
                        Constants.mRecentImageList.get(position).setSelected(true);
                    } else {
                        Constants.mRecentImageList.get(position).setSelected(false);
                    }
                }
            });

        }else {
            // A recycled row bound to a null entry keeps the image, box state and listeners from
            // its earlier bind.
            Toast.makeText(context,context.getResources().getString(R.string.strNoImage),Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        return Constants.mRecentImageList.size();
    }

    /**
     * Looks up the thumbnail and checkbox once per inflated row.
     */
    public class ImageViewHolder extends RecyclerView.ViewHolder{

        ImageView rowsaveimage;
        CheckBox chkSaveImage;

        public ImageViewHolder(View itemView) {
            super(itemView);

            rowsaveimage = (ImageView)itemView.findViewById(R.id.rowsaveimage);
            chkSaveImage = (CheckBox)itemView.findViewById(R.id.chkSaveImage);

        }
    }
}
