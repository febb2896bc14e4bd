/*
 * Shows one album's images in a grid, lets the user toggle them into a selection and hands that
 * selection back to the caller. initDataContent reads the image list from the serializable intent
 * extra AlbumActivity.EXTRA_IMAGE_LIST. It relies on initView having already found the grid and
 * the button. Taps toggle paths in mSelectList, which is capped together with the shared Bimp.drr
 * at MAX_PICTURES, and the adapter redraws check marks from that list. The finish button appends
 * the selection to Bimp.drr and returns it as "ReturnData" with RESULT_OK.
 */
package com.sysatro.centralkitchen.ui.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sysatro.centralkitchen.R;
import com.sysatro.centralkitchen.utils.ToastUtils;
import com.sysatro.centralkitchen.utils.pic.Bimp;
import com.sysatro.centralkitchen.utils.pic.ImageItem;
import com.sysatro.centralkitchen.widget.TitleLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 相册内图片选择activity：选中的图片路径加入Bimp.drr，并以"ReturnData"返回
 */
public class ImageGridActivity extends BaseActivity {

    /**
     * 最多可选图片数(含Bimp.drr中已选的)
     */
    private static final int MAX_PICTURES = 9;
    private List<ImageItem> dataList;
    private GridView mGridView;
    private ImageGridAdapter mAdapter;
    private Button mFinishButton;
    /**
     * 本次选中的图片路径
     */
    private ArrayList<String> mSelectList = new ArrayList<String>();

    @Override
    protected void initView() {
        setContentView(R.layout.activity_image_grid);
        mTitleLayout = (TitleLayout) findViewById(R.id.titleLayout);
        mTitleLayout.setTitle("选择图片");
        mTitleLayout.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick(v);
            }
        });
        mGridView = (GridView) findViewById(R.id.gridview);
        mFinishButton = (Button) findViewById(R.id.bt);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initDataContent() {
        // The cast is unchecked. The adapter and the click handler both index this list, so it
        // must be non-null for the grid to work.
        dataList = (List<ImageItem>) getIntent().getSerializableExtra(AlbumActivity.EXTRA_IMAGE_LIST);
        mAdapter = new ImageGridAdapter();
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Selection is tracked by imagePath, not by position, so two cells with the same
                // path always share one check state.
                String path = dataList.get(position).imagePath;
                // Tapping a selected image always deselects it, even at the cap. New picks count
                // earlier ones in Bimp.drr: with 7 already in drr, only 2 more can be added here
                // (7 + 2 = 9).
                if (mSelectList.contains(path)) {
                    mSelectList.remove(path);
                } else if (Bimp.drr.size() + mSelectList.size() < MAX_PICTURES) {
                    mSelectList.add(path);
                } else {
                    // At the cap nothing changes, so the early return skips the redraw.
                    ToastUtils.showToast(mContext, "最多选择" + MAX_PICTURES + "张图片");
                    return;
                }
                // getView rereads mSelectList for every cell, so a full refresh updates all the
                // check marks.
                mAdapter.notifyDataSetChanged();
            }
        });
        mFinishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared list is updated before returning, so later screens see the new picks
                // even if they ignore the result extra.
                Bimp.drr.addAll(mSelectList);
                Intent intent = new Intent();
                intent.putStringArrayListExtra("ReturnData", mSelectList);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    class ImageGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public ImageItem getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so both the image and the check mark are reset below for every
            // position.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_image_grid, parent, false);
            }
            ImageView image = (ImageView) convertView.findViewById(R.id.image);
            ImageItem item = getItem(position);
            ImageLoader.getInstance().displayImage("file://"
                    + (item.thumbnailPath != null ? item.thumbnailPath : item.imagePath), image);
            // 选中的图片显示勾选标记
            convertView.findViewById(R.id.isselected).setVisibility(
                    mSelectList.contains(item.imagePath) ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }
}
