package com.photoselector.ui;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;

import com.photoselector.model.PhotoModel;

import java.util.List;

/**
 * Stand-in for the photo selector's PhotoPreviewActivity (com.photoselector): shows the photo at
 * extra "position" of extra "photos" (a list of {@link PhotoModel}), scaled down to the screen.
 */
public class PhotoPreviewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        setContentView(imageView);

        List<PhotoModel> photos = (List<PhotoModel>) getIntent().getSerializableExtra("photos");
        int position = getIntent().getIntExtra("position", 0);
        if (photos != null && position >= 0 && position < photos.size()) {
            String path = photos.get(position).getOriginalPath();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int max = Math.max(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
            options.inSampleSize = 1;
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > max) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            imageView.setImageBitmap(BitmapFactory.decodeFile(path, options));
        }
    }
}
