/*
 * Lists quotes as cards, each showing text over a background image, with buttons to copy, save or
 * share the card. A tap on the text picks a random image from the quote's image list, stores it in
 * the model and rebinds that row. Save and share both show the watermark, hide the button bar and
 * capture rlCaptureLayout from its drawing cache. They then pass the bitmap to savePhotoToPhone or
 * sharePhoto, which scale it by one shared 1000 px rule before writing it through ImageOperation.
 */
package app.tallafen.statusdownloader.Adapter;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.tallafen.statusdownloader.Model.Quotes;
import app.tallafen.statusdownloader.R;
import app.tallafen.statusdownloader.utils.AppUtils;
import app.tallafen.statusdownloader.utils.Constants;
import app.tallafen.statusdownloader.utils.ImageOperation;

import java.io.File;
import java.util.List;
import java.util.Random;

public class NativeAdRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The only view type getItemViewType returns; onCreateViewHolder ignores viewType and
     * onBindViewHolder casts every holder to PostHolder.
     */
    private static final int POST_TYPE = 0;
    private List<Quotes> quotesList;
    /**
     * Supplies resources and toasts, starts the share chooser and is the context for
     * ImageOperation and FileProvider.
     */
    private Activity mActivity;
    public NativeAdRecyclerAdapter(Activity activity, List<Quotes> quotesList) {
        this.quotesList = quotesList;
        this.mActivity = activity;

    }

    /**
     * rlCaptureLayout is the area turned into a bitmap. llOptions is the button bar hidden during
     * capture, and llWaterMark is the watermark shown only during capture.
     */
    private static class PostHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rlCaptureLayout;
        public LinearLayout llOptions;
        public LinearLayout llWaterMark;
        public ImageView imgQuoteImage;
        public TextView txtQuote;
        public Button btnCopy;
        public Button btnSave;
        public Button btnShare;

        PostHolder(View itemView) {
            super(itemView);
            rlCaptureLayout = (RelativeLayout) itemView.findViewById(R.id.rlCaptureLayout);
            llOptions = (LinearLayout) itemView.findViewById(R.id.llOptions);
            llWaterMark = (LinearLayout) itemView.findViewById(R.id.llWaterMark);
            imgQuoteImage = (ImageView) itemView.findViewById(R.id.imgQuoteImage);
            txtQuote = (TextView) itemView.findViewById(R.id.txtQuote);

            btnCopy = (Button) itemView.findViewById(R.id.btnCopy);
            btnSave = (Button) itemView.findViewById(R.id.btnSave);
            btnShare = (Button) itemView.findViewById(R.id.btnShare);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_quates, parent, false);
        return new PostHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final PostHolder postHolder = (PostHolder) holder;
        final Quotes quotes = quotesList.get(position);
        postHolder.txtQuote.setText(quotes.getStrQuotes());
        // Shows the image the model last stored, so a random pick survives rebinding and
        // recycling.
        postHolder.imgQuoteImage.setImageResource(quotes.getSelectedQuoteImage());
        postHolder.txtQuote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // nextInt(n) returns 0 to n-1 and throws IllegalArgumentException when n is zero.
                final Random random = new Random();
                int imageIndex = random.nextInt(quotesList.get(0).getImageList().length);
                int[] imageList = quotesList.get(position).getImageList();
                quotesList.get(position).setSelectedQuoteImage(imageList[imageIndex]);
                // The pick is stored in the model first, because the rebind triggered here reads
                // the image back from the model.
                notifyItemChanged(position);
            }
        });

        postHolder.btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The watermark is shown and the buttons hidden before capture, so the saved
                // picture carries the watermark and no buttons.
                postHolder.llWaterMark.setVisibility(View.VISIBLE);
                postHolder.llOptions.setVisibility(View.GONE);
                // Laid out again at its size, so the watermark that was gone has its place when
                // drawn.
                postHolder.rlCaptureLayout.measure(View.MeasureSpec.makeMeasureSpec(postHolder.rlCaptureLayout.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(postHolder.rlCaptureLayout.getHeight(), View.MeasureSpec.EXACTLY));
                postHolder.rlCaptureLayout.layout(postHolder.rlCaptureLayout.getLeft(), postHolder.rlCaptureLayout.getTop(), postHolder.rlCaptureLayout.getRight(), postHolder.rlCaptureLayout.getBottom());
                // Without the drawing cache the captured bitmap would be null
                postHolder.rlCaptureLayout.setDrawingCacheEnabled(true);
                Bitmap b = postHolder.rlCaptureLayout.getDrawingCache();
                savePhotoToPhone(b);

                // The layout goes back to its on-screen state only after savePhotoToPhone has
                // returned, because the capture depends on the watermark being visible.
                postHolder.rlCaptureLayout.setDrawingCacheEnabled(false);
                postHolder.llOptions.setVisibility(View.VISIBLE);
                postHolder.llWaterMark.setVisibility(View.GONE);
            }
        });

        postHolder.btnCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Copies the text as currently displayed in the row.
                setClipboard(mActivity, postHolder.txtQuote.getText().toString());

            }
        });

        postHolder.btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same capture sequence as Save; only the call that receives the bitmap differs.
                postHolder.llWaterMark.setVisibility(View.VISIBLE);
                postHolder.llOptions.setVisibility(View.GONE);
                // Laid out again at its size, so the watermark that was gone has its place when
                // drawn.
                postHolder.rlCaptureLayout.measure(View.MeasureSpec.makeMeasureSpec(postHolder.rlCaptureLayout.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(postHolder.rlCaptureLayout.getHeight(), View.MeasureSpec.EXACTLY));
                postHolder.rlCaptureLayout.layout(postHolder.rlCaptureLayout.getLeft(), postHolder.rlCaptureLayout.getTop(), postHolder.rlCaptureLayout.getRight(), postHolder.rlCaptureLayout.getBottom());
                // Without the drawing cache the captured bitmap would be null
                postHolder.rlCaptureLayout.setDrawingCacheEnabled(true);
                Bitmap b = postHolder.rlCaptureLayout.getDrawingCache();
                sharePhoto(b);

                // Restores the on-screen state in reverse of the setup. This runs after every
                // sharePhoto call, because sharePhoto catches its own exceptions.
                postHolder.rlCaptureLayout.setDrawingCacheEnabled(false);
                postHolder.llOptions.setVisibility(View.VISIBLE);
                postHolder.llWaterMark.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public int getItemCount() {
        return quotesList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // One type for all rows, matching the single PostHolder layout.
        return POST_TYPE;
    }

    @SuppressWarnings("deprecation")
    private void setClipboard(Context context, String text) {
        // Below API 11 only android.text.ClipboardManager exists. From 11 on, the android.content
        // version stores a ClipData labelled with strCopiedText.
        if (Build.VERSION.SDK_INT < 11) {
            ClipboardManager clipboard = (ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text);
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData
                    .newPlainText(mActivity.getResources().getString(R.string.strCopiedText), text);
            clipboard.setPrimaryClip(clip);


        }
        // Shown on both branches, after the text has been placed on the clipboard.
        Toast.makeText(mActivity, mActivity.getResources().getString(R.string.strQuoteCopied), Toast.LENGTH_LONG).show();
    }

    /**
     * Scales the captured bitmap, keeping its aspect ratio, and saves it through
     * ImageOperation.takeScreenshot. It then toasts the returned path, or a failure message.
     */
    public void savePhotoToPhone(Bitmap myBitmap) {

        try {
            float ratio = (float) myBitmap.getWidth() / myBitmap.getHeight();

            int height;
            int width;

            // A width of 1000 or more is kept. For 1080x1920 the scale is 1 on both axes.
            if (myBitmap.getWidth() >= 1000) {
                width = myBitmap.getWidth();
                height = myBitmap.getHeight();
            } else if (myBitmap.getWidth() < myBitmap.getHeight()) {
                width = Math.round(1000 * ratio);
                height = 1000;
            } else {
                height = Math.round(1000 / ratio);
                width = 1000;
            }

            // Separate x and y factors hit the rounded target exactly. For 720x1280 these are
            // 563/720 and 1000/1280.
            float scaleWidth = (float) width / myBitmap.getWidth();
            float scaleHeight = (float) height / myBitmap.getHeight();
            Matrix matrix = new Matrix();
// RESIZE THE BIT MAP
            matrix.postScale(scaleWidth, scaleHeight);

// "RECREATE" THE NEW BITMAP
            Bitmap resizedBitmap = Bitmap.createBitmap(
                    myBitmap, 0, 0, myBitmap.getWidth(), myBitmap.getHeight(), matrix, true);
            // Any failure, such as a null capture or a zero-size bitmap, is printed by the catch
            // below, which tells the user that nothing was saved.
            String filePath = ImageOperation.takeScreenshot(mActivity, resizedBitmap, mActivity.getResources().getString(R.string.strQuote));
            // The path returned by takeScreenshot is appended to the saved message.
            Toast.makeText(mActivity,mActivity.getResources().getString(R.string.strImageSaved)+ filePath, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mActivity, mActivity.getResources().getString(R.string.strSaveFailed), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Uses the same 1000 px scaling rule as savePhotoToPhone, then shares the result through a
     * content URI instead of a file path.
     */
    public void sharePhoto(Bitmap myBitmap) {

        try {
            float ratio = (float) myBitmap.getWidth() / myBitmap.getHeight();

            int height;
            int width;

            if (myBitmap.getWidth() >= 1000) {
                width = myBitmap.getWidth();
                height = myBitmap.getHeight();
            } else if (myBitmap.getWidth() < myBitmap.getHeight()) {
                width = Math.round(1000 * ratio);
                height = 1000;
            } else {
                height = Math.round(1000 / ratio);
                width = 1000;
            }

            float scaleWidth = (float) width / myBitmap.getWidth();
            float scaleHeight = (float) height / myBitmap.getHeight();
            Matrix matrix = new Matrix();
// RESIZE THE BIT MAP
            matrix.postScale(scaleWidth, scaleHeight);

// "RECREATE" THE NEW BITMAP
            Bitmap resizedBitmap = Bitmap.createBitmap(
                    myBitmap, 0, 0, myBitmap.getWidth(), myBitmap.getHeight(), matrix, true);
            // Uses takeScreenshotInternal, not takeScreenshot. A null return makes new File throw
            // NullPointerException, which the catch reports as a failed share.
            String filePath = ImageOperation.takeScreenshotInternal(mActivity, resizedBitmap, mActivity.getResources().getString(R.string.strQuote));

            File imageFile = new File(filePath);
            // The authority must match a FileProvider declared in the manifest, and the file must
            // lie under one of its configured paths. Otherwise getUriForFile throws
            // IllegalArgumentException, which the catch reports as a failed share.
            Uri uri = FileProvider.getUriForFile(mActivity, AppUtils.FILE_PROVIDER_AUTHORITY, imageFile);

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            // EXTRA_STREAM carries the picture's content URI. EXTRA_TEXT adds Constants.SHARE_APP
            // alongside it.
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.putExtra(Intent.EXTRA_TEXT, Constants.SHARE_APP);
            // createChooser asks the user to pick a target every time instead of using a default
            // app.
            mActivity.startActivity(Intent.createChooser(shareIntent, mActivity.getResources().getString(R.string.strShareImage)));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mActivity, mActivity.getResources().getString(R.string.strShareFailed), Toast.LENGTH_LONG).show();
        }
    }
}
