/*
 * Prepares the selected photos for caption editing. initView shows a loading dialog and starts
 * SeachpciTask. The task walks the shared Bimp.drr path list from index Bimp.max and drops paths
 * whose file is missing or fails to process. For each remaining path it saves the bitmap from
 * Bimp.revitionImageSize through FileUtils.saveBitmap and adds the result to Bimp.bmp. When the
 * walk ends, the list gets its adapter and the dialog closes. The publish button returns the
 * adapter's caption map as the Caption extra. photo() launches the camera, and a successful shot
 * is appended to Bimp.drr while it holds fewer than nine paths.
 */
package com.sysatro.centralkitchen.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.sysatro.centralkitchen.R;
import com.sysatro.centralkitchen.ui.adapter.PhotolistAdapter;
import com.sysatro.centralkitchen.utils.FileUtils;
import com.sysatro.centralkitchen.utils.pic.Bimp;
import com.sysatro.centralkitchen.widget.LoadingDialogInstance;
import com.sysatro.centralkitchen.widget.TitleLayout;

import java.io.File;
import java.io.IOException;

/**
 * @desc 编辑图说Activity
 */
public class EditPhotoActivity extends BaseActivity {
    private static final int TAKE_PICTURE = 0;
    private PhotolistAdapter madapter;
    /**
     * 存放选择图片小图list
     */
    private ListView mlist_pic;
    /**
     * Loop flag for SeachpciTask; it is cleared only once every path in Bimp.drr has been handled.
     */
    boolean scanning = true;
    private String path = "";

    @Override
    protected void initDataContent() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initTitleLayout() {
        mTitleLayout = (TitleLayout) findViewById(R.id.titleLayout);
        mTitleLayout.setTitle("编辑图说");
        mTitleLayout.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick(v);
            }
        });
        // Built in code and given to the title bar as its option view; the background is cleared
        // so only the text shows.
        Button send = new Button(this);
        send.setText("发布");
        send.setTextColor(getResources().getColor(R.color.light_blue));
        send.setBackgroundDrawable(null);
        mTitleLayout.setMultiOptionsClickListener(send, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("Caption", madapter.getTushuomap());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_edit_photo);
        initTitleLayout();
        mlist_pic = (ListView) findViewById(R.id.list_pic);
        madapter = new PhotolistAdapter(mContext);
        final LoadingDialogInstance loadingDialogInstance = LoadingDialogInstance.getInstance();
        loadingDialogInstance.initView(this, "努力加载中...", null);
        loadingDialogInstance.showDialog();
        SeachpciTask task = new SeachpciTask();
        task.execute();

    }

    public void photo() {
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 定义Activity Result为take photo
        File file = new File(Environment.getExternalStorageDirectory()
                + "/centralkitchen/images/", String.valueOf(System
                .currentTimeMillis()) + ".jpg");
        // Stored before the camera launches because onActivityResult gets no path back; the camera
        // writes to this file, named by the current millisecond time, through EXTRA_OUTPUT.
        path = file.getPath();
        Uri imageUri = Uri.fromFile(file);

        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(openCameraIntent, TAKE_PICTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case TAKE_PICTURE:
                // Caps the list at nine paths; a cancelled shot, with a result other than
                // RESULT_OK, adds nothing.
                if (Bimp.drr.size() < 9 && resultCode == RESULT_OK) {
                    Bimp.drr.add(path);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //异步加载大图
    class SeachpciTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // Bimp.max counts the entries processed so far and doubles as the next index, so the
            // walk picks up from there and does not restart at zero.
            while (scanning) {
                // Equality means every remaining path has been processed; clearing the flag ends
                // the loop at its next check.
                if (Bimp.max == Bimp.drr.size()) {
                    scanning = false;
                    continue;
                }
                try {
                    String path = Bimp.drr.get(Bimp.max);
                    if (!new File(path).exists()) {
                        // Removing at max without advancing shifts the following path into this
                        // index, so that path is tried next.
                        Bimp.drr.remove(Bimp.max);
                        continue;
                    }
                    Bitmap bm;
                    if (path == null) {
                        bm = BitmapFactory.decodeResource(getResources(),
                                R.drawable.icon_failedbitmap);
                    } else {
                        bm = Bimp.revitionImageSize(path);
                    }
                    // Takes the name between the last slash and the last dot: "/a/b/123.jpg" gives
                    // "123", which becomes the saved bitmap's name.
                    String newStr = path.substring(path.lastIndexOf("/") + 1,
                            path.lastIndexOf("."));
                    Bimp.bmp.add(FileUtils.saveBitmap(bm, "" + newStr));

                    // Advanced only after the bitmap is saved. An entry that can't be read is
                    // removed like a missing one, so the loop goes on to the next.
                    Bimp.max += 1;
                } catch (IOException e) {

                    e.printStackTrace();
                    Bimp.drr.remove(Bimp.max);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the main thread after the walk, so the list gets its adapter only once every
            // path has been handled.
            LoadingDialogInstance.getInstance().dismissDialog();
            mlist_pic.setAdapter(madapter);
            super.onPostExecute(result);
        }
    }
}
