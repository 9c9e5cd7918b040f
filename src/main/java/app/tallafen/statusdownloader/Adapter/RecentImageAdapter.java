/*
 * Shows a grid of images from the shared list Constants.mRecentImageList, which gives both the row
 * count and each row's model. Each bind loads the file at the model's path through Glide. It also
 * sets a checkbox from the model's selected flag and writes later changes back into that flag, so
 * the selection lives in the shared list. Tapping an image opens ImageViewerActivity with the
 * row's index. The static decodeFile helper loads a downsampled bitmap and does not use the
 * adapter.
 */
package app.tallafen.statusdownloader.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class RecentImageAdapter extends RecyclerView.Adapter<RecentImageAdapter.ImageViewHolder> {

    /**
     * Holds the FragmentActivity given to the constructor; used for Glide, intents and toasts.
     */
    Context context;

    public RecentImageAdapter(FragmentActivity context) {
        this.context = context;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_row, parent, false);
        return new ImageViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ImageViewHolder holder, final int position) {

        // The list may hold null entries; those get a toast instead of a bound row.
        ImageModel imageModel = Constants.mRecentImageList.get(position);

        if (imageModel != null) {

            // Both Glide caches are skipped, so every bind decodes the file at getPath again.
            Glide.with(context).load(Constants.mRecentImageList.get(position).getPath()).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(holder.gridimage);

            // The box is set from the model on every bind, since a recycled checkbox still shows
            // the previous row's state. The previous row's listener is dropped first, so setting
            // the box does not write into that row's model.
            holder.chkImage.setOnCheckedChangeListener(null);
            if (imageModel.isSelected()) {
                holder.chkImage.setChecked(true);
            } else {
                holder.chkImage.setChecked(false);
            }

            holder.gridimage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, ImageViewerActivity.class);
                    // Only the index is passed, whereas SaveImageAdapter and AllStatusAdapter also
                    // add a flag.
                    intent.putExtra("position", position);
                    context.startActivity(intent);
                }
            });

            // Attached after setChecked, so the bind itself never fires it. It writes to the entry
            // at the position captured at bind time.
            holder.chkImage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                    if (isChecked) {
                        Constants.mRecentImageList.get(position).setSelected(true);
                    } else {
                        Constants.mRecentImageList.get(position).setSelected(false);
                    }
                }
            });
        } else {
            // A recycled row bound to a null entry keeps the image and listeners from its earlier
            // bind.
            Toast.makeText(context, context.getResources().getString(R.string.strNoImage), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        return Constants.mRecentImageList.size();
    }

    /**
     * Looks up the image and checkbox once per inflated row.
     */
    public class ImageViewHolder extends RecyclerView.ViewHolder{

        ImageView gridimage;
        CheckBox chkImage;

        public ImageViewHolder(View itemView) {
            super(itemView);

            gridimage = (ImageView) itemView.findViewById(R.id.imgStatus);
            chkImage = (CheckBox) itemView.findViewById(R.id.chkImage);
        }
    }

    /**
     * Decodes filePath downsampled by a power of two, keeping both sides at or above width and
     * height where possible. Returns null if the file is missing.
     */
    public static Bitmap decodeFile(String filePath, int width, int height) {
        try {

            File f = new File(filePath);
            BitmapFactory.Options o = new BitmapFactory.Options();
            // The first pass fills only o.outWidth and o.outHeight and allocates no pixels.
            o.inJustDecodeBounds = true;
            // Each pass opens its own stream, because the first decode has already consumed the
            // first one.
            try (FileInputStream in = new FileInputStream(f)) {
                BitmapFactory.decodeStream(in, null, o);
            }
            // Doubles scale while halving again still meets both targets. For 4000x3000 and
            // 500x500, scale goes 1, 2, 4 and stops there, because 3000/4/2 = 375 is below 500;
            // the result is 1000x750.
            int scale = 1;
            while (o.outWidth / scale / 2 >= width
                    && o.outHeight / scale / 2 >= height)
                scale *= 2;
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            try (FileInputStream in = new FileInputStream(f)) {
                return BitmapFactory.decodeStream(in, null, o2);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
