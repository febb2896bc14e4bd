/*
 * Lists the device's image buckets in a grid and passes the user's pick back to the caller.
 * initView sets up the helper, adapter and click handler, and onStart reloads the buckets each
 * time the screen becomes visible. Tapping a bucket opens ImageGridActivity with that bucket's
 * images. On return the result goes straight back, or, when the caller was NewManuscriptActivity,
 * goes through EditPhotoActivity first, and the shared Bimp.drr path list is added to that result.
 * onDestroy resets the shared Bimp state so the next selection starts empty.
 */
package com.sysatro.centralkitchen.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.sysatro.centralkitchen.R;
import com.sysatro.centralkitchen.utils.pic.AlbumHelper;
import com.sysatro.centralkitchen.utils.pic.Bimp;
import com.sysatro.centralkitchen.utils.pic.ImageBucket;
import com.sysatro.centralkitchen.utils.pic.ImageBucketAdapter;
import com.sysatro.centralkitchen.widget.TitleLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @desc 调用系统相册activity
 */
public class AlbumActivity extends BaseActivity {

    // activity间交换对象常量
    public static final String EXTRA_IMAGE_LIST = "imagelist";
    /**
     * Starts empty so the adapter can be built in initView; onStart swaps in the real bucket list.
     */
    List<ImageBucket> dataList = new ArrayList<ImageBucket>();
    GridView gridView;
    ImageBucketAdapter adapter; // 自定义的适配器
    AlbumHelper helper;
    public static Bitmap bimap;
    /**
     * 返回标志：来源
     */
    String fromWhere;


    @Override
    protected void initDataContent() {

    }

    private void initTitleLayout() {
        mTitleLayout = (TitleLayout) findViewById(R.id.titleLayout);
        mTitleLayout.setTitle("本地相册");
        mTitleLayout.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick(v);
            }
        });
    }

    @Override
    protected void onStart() {
        // onStart runs after onCreate, so helper and adapter exist here. The click listener reads
        // this field at click time, so it always indexes the list loaded most recently.
        dataList = helper.getImagesBucketList(true);
        adapter.setDataList(dataList);
        super.onStart();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_album);
        initTitleLayout();
        fromWhere = getIntent().getStringExtra("FromWhere");
        helper = AlbumHelper.getHelper();
        helper.init(getApplicationContext());

        gridView = (GridView) findViewById(R.id.gridview);

        bimap = BitmapFactory.decodeResource(getResources(),
                R.drawable.icon_failedbitmap);

        // 绑定数据适配器
        adapter = new ImageBucketAdapter(mContext, dataList);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Request code 1 marks the return from the image grid, handled in
                // onActivityResult.
                Intent intent = new Intent(mContext,
                        ImageGridActivity.class);
                intent.putExtra(EXTRA_IMAGE_LIST,
                        (Serializable) dataList.get(position).imageList);
                intent.putExtra("FromWhere", fromWhere);
                startActivityForResult(intent, 1);

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // 来自新建稿件时先进入图说编辑
                    if ("NewManuscriptActivity".equals(fromWhere)) {
                        // Request code 2 marks the return from caption editing, handled in the
                        // next case.
                        Intent intent = new Intent(mContext, EditPhotoActivity.class);
                        startActivityForResult(intent, 2);
                    } else {
                        setResult(RESULT_OK, data);
                        finish();
                    }
                    break;
                case 2:
                    // data is EditPhotoActivity's result intent, which carries its Caption extra;
                    // the selected paths are added beside it under ReturnData.
                    data.putStringArrayListExtra("ReturnData", Bimp.drr);
                    setResult(RESULT_OK, data);
                    finish();
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Bimp's fields are static and shared with EditPhotoActivity, so the paths, bitmaps and
        // processed count are reset here and a later selection does not see this one's entries.
        Bimp.bmp.clear();
        Bimp.max = 0;
        Bimp.drr.clear();
        super.onDestroy();
    }
}
