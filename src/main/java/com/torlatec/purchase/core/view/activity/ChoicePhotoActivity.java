/*
 * Lets the user pick images for the calling screen. A grid lists the device's JPEG and PNG files
 * behind a camera cell, and the chosen paths go back in an "images" string list with RESULT_OK.
 * Selections live in the adapter's map. The done button returns them directly, while preview opens
 * PreviewActivity and forwards its result. A camera shot is saved to the file kept in the file
 * field and returned as a single path once the camera reports success.
 */
package com.torlatec.purchase.core.view.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torlatec.purchase.R;
import com.torlatec.purchase.adapter.ChoicePhotoAdapter;
import com.torlatec.purchase.base.BaseActivity;
import com.torlatec.purchase.cache.FileUtil;
import com.torlatec.purchase.utils.ActivityHelper;
import com.torlatec.purchase.utils.CommonHelper;
import com.torlatec.purchase.utils.ToastUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

/**
 * 选择图片
 */
public class ChoicePhotoActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @Bind(R.id.gridView)
    GridView gridView;

    @Bind(R.id.options_text)
    TextView options_text;

    @Bind(R.id.choose_folder)
    TextView choose_folder;

    @Bind(R.id.preview)
    TextView preview;

    /**
     * Grid data shared with the adapter. getPhoto fills it once on the UI thread, and index 0 is
     * the camera placeholder.
     */
    private ArrayList<String> list;
    private ChoicePhotoAdapter adapter;
    /**
     * Read from the launching bundle with a default of 1 and passed to the adapter. It stays 0
     * when there is no bundle.
     */
    private int size;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_choice_photo;
    }

    @Override
    protected BaseActivity getActivity() {
        return this;
    }

    @Override
    protected void initData() {
        if (getIntent().getBundleExtra("bundle") != null) {
            size = getIntent().getBundleExtra("bundle").getInt("size", 1);
        }

        builder.setTitle("图片").setIsBack(true).build();
        options_text.setText("完成");
        choose_folder.setText("所有图片");
        preview.setText("预览");

        list = new ArrayList<>();
        adapter = new ChoicePhotoAdapter(this);
        adapter.setList(list);
        adapter.setSize(size);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        getPhoto();
    }

    /**
     * Runs on the executor. It queries JPEG and PNG images newest first, keeps only paths that
     * exist on disk, then inserts an entry at index 0. onItemClick treats position 0 as the camera
     * cell, so real photos start at position 1. The grid is refreshed on the main thread after.
     */
    public void getPhoto() {
        CommonHelper.with().getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                String[] columns = new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.MIME_TYPE,
                        MediaStore.Images.Media._ID, MediaStore.Images.ImageColumns.DATE_MODIFIED};
                Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                        MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
                        new String[]{"image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
                int dataColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                final ArrayList<String> photos = new ArrayList<>();
                while (cursor.moveToNext()) {
                    String photopath = cursor.getString(dataColumnIndex);
                    // Rows with a null path or a file that no longer exists are skipped, so the
                    // grid lists only existing files.
                    if (photopath != null) if (new File(photopath).exists()) photos.add(photopath);
                }
                if (cursor != null) cursor.close();
                photos.add(0, "");
                // Only the UI thread touches the shared list and the adapter; the worker builds
                // just its local photos list.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        list.addAll(photos);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    /**
     * Target for the camera output. takePhoto sets it, and the TAKE_PHOTO result reads it back.
     */
    private File file;
    /**
     * Request code that tells the camera result apart from the preview result, which uses 257.
     */
    private static final int TAKE_PHOTO = 0x102;

    private void takePhoto() {
        if (FileUtil.hasSDCard()) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The file is named by a timestamp down to the second, inside a folder under
            // FileUtil's path that is created when needed.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
            String date = simpleDateFormat.format(new Date());
            File fileDir = new File(FileUtil.getFilePath() + File.separator + "yasnPurchase/pic/");
            if (!fileDir.exists()) fileDir.mkdirs();
            file = new File(fileDir, date + ".jpg");
            Uri uri = Uri.fromFile(file);
            // EXTRA_OUTPUT makes the camera app write the full picture into file.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.putExtra("orientation", 0);
            startActivityForResult(intent, TAKE_PHOTO);
        } else {
            ToastUtil.show(this, "没有找到储存卡,请选择其他方式添加图片");
        }
        // The shared dialog is cancelled on both branches.
        dialog.cancel();
    }

    @Override
    public void onBackClick() {
        setResult(RESULT_OK);
        finish();
    }

    @OnClick(R.id.options)
    void optionsClick() {
        // With nothing selected, done behaves like back and returns RESULT_OK with no images
        // extra.
        if (adapter.getMap().size() > 0) {
            ArrayList<String> images = new ArrayList<>();
            for (Map.Entry<Integer, String> entry : adapter.getMap().entrySet()) {
                images.add(entry.getValue());
            }
            Intent intent = new Intent();
            intent.putExtra("images", images);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            onBackClick();
        }
    }

    @OnClick(R.id.choose_folder)
    void chooseClick() {
    }

    @OnClick(R.id.preview)
    void previewClick() {
        // Does nothing with no selection. Otherwise type 2 and request 257 let a confirmed preview
        // come back through onActivityResult.
        if (adapter.getMap().size() > 0) {
            ArrayList<String> images = new ArrayList<>();
            for (Map.Entry<Integer, String> entry : adapter.getMap().entrySet()) {
                images.add(entry.getValue());
            }
            Bundle bundle = new Bundle();
            bundle.putInt("type", 2);
            bundle.putStringArrayList("images", images);
            ActivityHelper.init(this).startActivityForResult(PreviewActivity.class, bundle, 257);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the camera cell. Any other tap previews that one image without waiting for
        // a result.
        if (position == 0) {
            takePhoto();
        } else {
            Bundle bundle = new Bundle();
            ArrayList<String> images = new ArrayList<>();
            images.add(list.get(position));
            bundle.putStringArrayList("images", images);
            ActivityHelper.init(this).startActivity(PreviewActivity.class, bundle);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, so the grid stays open.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 257:
                    // The preview's result intent is forwarded unchanged to the caller.
                    setResult(RESULT_OK, data);
                    finish();
                    break;
                case TAKE_PHOTO:
                    // The launching intent is reused as the result, with the photo path added as a
                    // one-element images list. If the file is missing, nothing is returned and the
                    // grid stays open.
                    Intent intent = getIntent();
                    try {
                        if (file.exists() && file.isFile()) {
                            ArrayList<String> images = new ArrayList<String>();
                            images.add(file.getAbsolutePath());
                            intent.putStringArrayListExtra("images", images);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    } catch (Exception e) {
                        ToastUtil.show(this, "拍照失败");
                        finish();
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }
}
