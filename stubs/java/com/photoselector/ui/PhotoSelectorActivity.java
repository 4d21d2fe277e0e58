package com.photoselector.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.photoselector.model.PhotoModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the photo selector's PhotoSelectorActivity (com.photoselector): lists the jpg/jpeg/png
 * files under the public Pictures and DCIM folders (newest first), lets the user tick up to extra
 * "key_max" of them, and its 确定 button returns RESULT_OK with extra "photos" (an ArrayList of
 * {@link PhotoModel}); with nothing ticked it returns RESULT_CANCELED.
 */
public class PhotoSelectorActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {

    private final List<File> mFiles = new ArrayList<>();
    private ListView mListView;
    private Button mOkButton;
    private int mMax;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMax = getIntent().getIntExtra("key_max", Integer.MAX_VALUE);

        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        Collections.sort(mFiles, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        List<String> names = new ArrayList<>();
        for (File file : mFiles) {
            names.add(file.getName());
        }

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        mOkButton = new Button(this);
        mOkButton.setOnClickListener(this);
        layout.addView(mOkButton);
        mListView = new ListView(this);
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        mListView.setOnItemClickListener(this);
        layout.addView(mListView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(layout);
        updateOkButton();
    }

    /** Adds the images in dir and its subfolders, skipping hidden ones such as .thumbnails. */
    private void collect(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            String name = child.getName().toLowerCase();
            if (name.startsWith(".")) {
                continue;
            }
            if (child.isDirectory()) {
                collect(child);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                mFiles.add(child);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mListView.getCheckedItemCount() > mMax) {
            mListView.setItemChecked(position, false);
            Toast.makeText(this, "最多选择" + mMax + "张", Toast.LENGTH_SHORT).show();
        }
        updateOkButton();
    }

    private void updateOkButton() {
        mOkButton.setText("确定(" + mListView.getCheckedItemCount() + "/" + mMax + ")");
    }

    @Override
    public void onClick(View v) {
        ArrayList<PhotoModel> photos = new ArrayList<>();
        for (int i = 0; i < mFiles.size(); i++) {
            if (mListView.isItemChecked(i)) {
                photos.add(new PhotoModel(mFiles.get(i).getAbsolutePath()));
            }
        }
        if (photos.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            Bundle extras = new Bundle();
            extras.putSerializable("photos", photos);
            setResult(RESULT_OK, new Intent().putExtras(extras));
        }
        finish();
    }
}
