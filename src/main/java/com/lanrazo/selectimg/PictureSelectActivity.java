/*
 * Lets the user pick up to a given number of gallery pictures from a grid, then returns their file
 * paths. onCreate reads the limit, binds the adapter to the images list and wires item clicks to
 * add or remove paths in the selected list. Once read permission is held, either at start or after
 * the permission reply, loadImages fills images and refreshes the grid. The OK button returns the
 * selected list under "select_result" with RESULT_OK. The back button finishes with no result set.
 */
package com.lanrazo.selectimg;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.lanrazo.cxkt.R;

import java.io.File;
import java.util.ArrayList;

/**
 * 多图选择: 列出相册图片, 最多选 max 张, 确定后以 "select_result" 返回路径列表
 */
public class PictureSelectActivity extends Activity {
    /**
     * Key that createIntent writes and onCreate reads; a missing extra gives a limit of 1.
     */
    private static final String EXTRA_MAX = "max_count";
    /**
     * Paths from the media store, newest first; grid positions index straight into this list.
     */
    private ArrayList<String> images = new ArrayList<>();
    /**
     * Paths in the order they were picked; a click adds one only while the size is below max.
     */
    private ArrayList<String> selected = new ArrayList<>();
    private int max;
    private Button btnOk;
    private BaseAdapter adapter;

    public static Intent createIntent(Context context, int max) {
        return new Intent(context, PictureSelectActivity.class).putExtra(EXTRA_MAX, max);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pictureselect);
        max = getIntent().getIntExtra(EXTRA_MAX, 1);
        btnOk = (Button) findViewById(R.id.ps_ok);
        GridView grid = (GridView) findViewById(R.id.ps_grid);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public Object getItem(int position) {
                return images.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View view, ViewGroup parent) {
                // Recycled cells are reused, and every call rebinds both the picture and the
                // checkbox, so a reused cell shows its current row's state.
                if (view == null) {
                    view = getLayoutInflater().inflate(R.layout.item_pictureselect, parent, false);
                }
                String path = images.get(position);
                Glide.with(PictureSelectActivity.this).load(new File(path)).centerCrop().into((ImageView) view.findViewById(R.id.ps_img));
                ((CheckBox) view.findViewById(R.id.ps_check)).setChecked(selected.contains(path));
                return view;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = images.get(position);
                // A picked path is removed even when the limit is reached. For example, with max 3
                // and 3 picked, a fourth picture only shows the toast, while tapping a picked one
                // frees a slot.
                if (selected.contains(path)) {
                    selected.remove(path);
                } else if (selected.size() < max) {
                    selected.add(path);
                } else {
                    Toast.makeText(PictureSelectActivity.this, "最多选择" + max + "张", Toast.LENGTH_SHORT).show();
                }
                // The label and the checkmarks are refreshed in every branch, including the one
                // that shows the toast.
                updateOk();
                adapter.notifyDataSetChanged();
            }
        });
        findViewById(R.id.ps_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No setResult is called here, so the caller gets Android's default canceled
                // result.
                finish();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty list is returned if nothing was picked.
                setResult(RESULT_OK, new Intent().putStringArrayListExtra("select_result", selected));
                finish();
            }
        });
        // Shows the starting count, for example "确定(0/9)" with a limit of 9.
        updateOk();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked and the request code is ignored; on denial the grid
        // stays empty.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        }
    }

    //相册图片, 新的在前
    private void loadImages() {
        // Only the DATA column is projected, so column 0 is the file path; DATE_ADDED DESC puts
        // the newest pictures first.
        Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor leaves the list empty and the grid unchanged.
        if (c == null) return;
        while (c.moveToNext()) {
            images.add(c.getString(0));
        }
        c.close();
        // The grid was bound before loading, so it must be told the data changed.
        adapter.notifyDataSetChanged();
    }

    private void updateOk() {
        // Shows picked count over limit, for example 2 of 9 as "确定(2/9)".
        btnOk.setText("确定(" + selected.size() + "/" + max + ")");
    }
}
