/*
 * Lays out the photo cells of an album upload: the first cells show the chosen PhotoModel images
 * loaded from their file paths, and a trailing cell offers adding more, with the total capped at a
 * maximum. Tapping a photo's delete button sends that cell's position to a
 * PhotoAlbumUploadListener. The adapter keeps the list it was given and reads it on each getCount
 * and getView, but never changes it itself.
 */
package com.briredex.judicial.redress.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.briredex.judicial.redress.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.photoselector.model.PhotoModel;

import java.util.List;

/**
 * 上传相册信息图片适配器
 */

public class PhotoAlbumUploadAdapter extends BaseAdapter implements View.OnClickListener {

    private Context mContext;
    private List<PhotoModel> mPhotos;
    private PhotoAlbumUploadListener mListener;
    /**
     * Upper bound for getCount, and the add cell counts toward it.
     */
    private int mMaxPhotos;
    /**
     * Built once in the constructor and shared by every image load: it caches in memory and on
     * disk, follows EXIF orientation, scales exactly, and decodes to RGB_565, which uses half the
     * pixel memory of ARGB_8888.
     */
    private DisplayImageOptions mDisplayImageOptions;

    public PhotoAlbumUploadAdapter(Context context, List<PhotoModel> photos, int maxPhotos, PhotoAlbumUploadListener listener) {
        mDisplayImageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        mContext = context;
        mPhotos = photos;
        mMaxPhotos = maxPhotos;
        mListener = listener;
    }


    @Override
    public int getCount() {
        // One cell per photo plus the add cell, cut at mMaxPhotos: with 3 photos and a max of 9
        // the count is 4, while with 9 photos and a max of 9 it is 9, so the add cell drops out; a
        // null list gives min(max, 1).
        return Math.min(mMaxPhotos, mPhotos == null? 1: mPhotos.size() + 1);
    }

    @Override
    public Object getItem(int position) {
        return mPhotos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A fresh item view is always inflated; recycled views are not reused.
        if (true) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_create_photo_album,parent,false);

            holder = new ViewHolder();
            holder.uploadImageView = (ImageView) convertView.findViewById(R.id.item_create_photo_album_photo_imageView);
            holder.deleteImageButton = (ImageButton) convertView.findViewById(R.id.item_create_photo_album_photo_delete_imageButton);
            holder.addView = convertView.findViewById(R.id.item_create_photo_album_add_layout);

            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        // Positions below the photo count show that photo; the one position past it, which
        // getCount allows only while under the cap, shows the add layout.
        if (mPhotos != null && mPhotos.size() > position) {
            PhotoModel photo = mPhotos.get(position);
            ImageLoader.getInstance().displayImage("file://" + photo.getOriginalPath(), holder.uploadImageView, mDisplayImageOptions);
            holder.deleteImageButton.setOnClickListener(this);
            holder.deleteImageButton.setVisibility(View.VISIBLE);
            // The position stored on the button lets the single onClick handler know which photo's
            // delete was tapped.
            holder.deleteImageButton.setTag(position);
            holder.uploadImageView.setVisibility(View.VISIBLE);
            holder.addView.setVisibility(View.GONE);
        } else {
            // Every child's visibility is set in both branches, so a cell's look depends only on
            // its position.
            holder.addView.setVisibility(View.VISIBLE);
            holder.uploadImageView.setVisibility(View.GONE);
            holder.uploadImageView.setTag(null);
            holder.deleteImageButton.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public void onClick(View view) {
        // One listener serves every delete button, so the id picks the delete case and the tag
        // gives the cell.
        switch (view.getId()) {
            case R.id.item_create_photo_album_photo_delete_imageButton:
                // With no tag or no listener, the click does nothing.
                if (view.getTag() != null && mListener != null) {
                    // The tag is the Integer position set in getView.
                    int position = (Integer) view.getTag();
                    mListener.onDeleteClick(position);
                }
                break;
        }
    }

    class ViewHolder{
        ImageView uploadImageView;
        ImageButton deleteImageButton;
        View addView;
    }

    /**
     * Receives the position of the photo whose delete button was tapped; any change to the list
     * has to be made by the receiver, since the adapter only reads it.
     */
    public interface PhotoAlbumUploadListener {
        void onDeleteClick(int position);
    }
}
