/*
 * Builds ViewPager pages on demand. instantiateItem inflates a row, loads the image at that
 * position into it and adds it to the container. It returns the row itself as the page key.
 * destroyItem removes that same row when the pager drops the page.
 */
package app.tallafen.statusdownloader.Adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.tallafen.statusdownloader.Model.ImageModel;
import app.tallafen.statusdownloader.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

/**
 * Pager over ImageModel entries, one inflated imageview_row a page.
 */
public class ImagevViewAdapter extends PagerAdapter {

    /**
     * Reassigned on every instantiateItem call rather than kept from the constructor.
     */
    private LayoutInflater inflater;
    private ArrayList<ImageModel> images = new ArrayList<>();
    Context context;

    public ImagevViewAdapter(Context context,ArrayList<ImageModel> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        // The pager's page count follows the list passed to the constructor.
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The inflated row itself is the page key. The root of imageview_row must therefore be a
        // LinearLayout, for the cast in destroyItem.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View viewLayout;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with attachToRoot false so the container's layout params apply; the row is then
        // added by hand, as ViewPager expects.
        viewLayout = inflater.inflate(R.layout.imageview_row, container,
                false);


        final ImageView galleryImage = (ImageView) viewLayout
                .findViewById(R.id.imgDisplay);

        // Glide skips its disk and memory caches, so every page creation decodes the file again.
        Glide.with(context).load(images.get(position).getPath()).
                diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(galleryImage);

        container.addView(viewLayout);


        // This returned view is the object later handed to isViewFromObject and destroyItem.
        return viewLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);

    }
}
