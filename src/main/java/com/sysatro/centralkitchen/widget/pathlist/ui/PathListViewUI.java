/*
 * Runs the folder browser as a picker configured from intent extras: the title, the style, the
 * extension filter, the right-button label and the hidden-file flag. Tapping a file returns its
 * path as the activity result, tapping a folder opens it, and in folder mode the right button
 * returns the folder being shown. mIsShowSubtitleAndBackLayout records whether the view has moved
 * below the start folder. UpdateToolbar uses it to switch between the fixed title and a folder
 * header with its path and back row. The back key climbs one level at a time and falls through to
 * the default behaviour once at the start folder.
 */
package com.sysatro.centralkitchen.widget.pathlist.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sysatro.centralkitchen.R;
import com.sysatro.centralkitchen.utils.ToastUtils;
import com.sysatro.centralkitchen.widget.pathlist.common.Constants;
import com.sysatro.centralkitchen.widget.pathlist.common.common;

import java.util.Map;

public class PathListViewUI extends PathListView {
    private static final String TAG = "PathListViewUI";
    private boolean mIsShowSubtitleAndBackLayout = false;
    private String mTitle = "";
    private String mStyles;
    private String mButtonName = "";
    private TextView mTitleTextView;
    private ImageView mTopbarLeftButton;
    private Button mTopbarRightButton;
    private RelativeLayout mBackRelativeLayout;
    private TextView mSubtitleTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        mTitle = bundle.getString("title");
        // Only the exact style "ChooseFileDialog", in any letter case, lists files; any other
        // value selects folder mode below.
        mStyles = bundle.getString("style");

        String filter = bundle.getString("filter");
        mButtonName = bundle.getString("buttonname");
        mIsShowHiddenFile = bundle.getBoolean("hiddenfile", false);

        try {
            mTitleTextView = (TextView) this.findViewById(R.id.textView_PathListView_title);
            mTopbarLeftButton = (ImageView) this.findViewById(R.id.button_PathListView_topbar_left);
            mTopbarRightButton = (Button) this.findViewById(R.id.button_PathListView_topbar_right);
            mSubtitleTextView = (TextView) this.findViewById(R.id.textView_PathListView_title_subtitle);
            mBackRelativeLayout = (RelativeLayout) this.findViewById(R.id.relativeLayout_PathListView_Back);
            mBackRelativeLayout.setOnClickListener(new BackLayoutOnClickListener());
            mTopbarLeftButton.setOnClickListener(new LeftButtonOnClickListener());
            mTopbarRightButton.setOnClickListener(new RightButtonOnClickListener());
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            finish();
            return;
        }

        // 0: choose a file, 16 (0x10): choose only a folder
        if (mStyles.equalsIgnoreCase("ChooseFileDialog"))
            this.SetStyle(Constants.PATHLISTVIEWSTYLE_NORMAL);
        else
            this.SetStyle(Constants.PATHLISTVIEWSTYLE_SELECTFOLDER);

        mTitleTextView.setText(mTitle);
        // Filter and style are set before the first scan starts, because the scan thread reads
        // them.
        this.SetFilter(filter);
        this.SetCurrentPath(mStartFile);
        this.RefreshCurrentPath();
        mFilelListView.setOnItemClickListener(OnFileListViewClick);
    }

    @Override
    public void ReturnToParentFolder() {
        String path = mCurrentPath.getParent();
        // Going back up to the start folder switches the toolbar back to the plain title once the
        // scan finishes.
        if (path.contentEquals(mStartFile.toString()))
            mIsShowSubtitleAndBackLayout = false;
        super.ReturnToParentFolder();
    }

    @Override
    public void SetStyle(int style) {
        super.SetStyle(style);
        // The right button appears only in folder mode and only with a non-empty button name.
        if ((style & Constants.PATHLISTVIEWSTYLE_SELECTFOLDER) != 0 && !common.IsNullOrEmpty(this.mButtonName)) {
            mTopbarRightButton.setVisibility(Button.VISIBLE);
            mTopbarRightButton.setText(this.mButtonName);
        } else
            mTopbarRightButton.setVisibility(Button.INVISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key while below the start folder; at the start folder the default
        // handling runs.
        return keyCode == KeyEvent.KEYCODE_BACK && OnBackLayout() > -1 ? true : super.onKeyDown(keyCode, event);
    }

    @Override
    protected void OnLeftButtonClick() {
        finish();
    }

    @Override
    protected void OnRightButtonClick() {
        // Returns the folder currently shown.
        Uri uri = Uri.parse(GetCurrentPath());
        SetResult(RESULT_OK, uri);
    }

    @Override
    protected void OnBackLayoutClick() {
        OnBackLayout();
    }

    private AdapterView.OnItemClickListener OnFileListViewClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            Map<String, Object> itemMapData = mViewData.get(arg2);
            // A false result from common.isFileToBig for the item's size blocks the pick with a
            // toast; folders pass through this check too, using their length.
            if (!common.isFileToBig(Long.parseLong(itemMapData.get("size").toString())))
                ToastUtils.showToast(R.string.PathListViewui_no_import_big_File);
            else if (!Boolean.valueOf(itemMapData.get("type").toString()))
                SetResult(RESULT_OK, Uri.parse(itemMapData.get("fullpath").toString()));
            else {
                // Set before the scan so that UpdateToolbar, which runs after it, shows the folder
                // header.
                mIsShowSubtitleAndBackLayout = true;
                GoToSubFolder(itemMapData.get("name").toString());
            }
        }
    };

    /**
     * Sends the Uri back as the result data and closes the activity; returns -1 when that throws.
     */
    protected int SetResult(int ActivityState, Uri uri) {
        int returnState = 0;
        try {
            Intent intent = new Intent();
            intent.setData(uri);
            setResult(ActivityState, intent);
            finish();
        } catch (Exception e) {
            Log.e(TAG, " SetResult " + e.toString());
            returnState = -1;
        }
        return returnState;
    }

    private class LeftButtonOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            OnLeftButtonClick();
        }
    }

    private class RightButtonOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            OnRightButtonClick();
        }
    }

    private class BackLayoutOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            OnBackLayoutClick();
        }
    }

    @Override
    protected void UpdateToolbar() {
        // The path text is refreshed on every rebuild but is visible only below the start folder.
        mSubtitleTextView.setText(mCurrentPath.getAbsolutePath());
        if (mIsShowSubtitleAndBackLayout) {
            if ((mStyle & Constants.PATHLISTVIEWSTYLE_SELECTFOLDER) != 0 && !common.IsNullOrEmpty(mButtonName))
                mTopbarRightButton.setVisibility(Button.VISIBLE);

            mTitleTextView.setText(mCurrentPath.getName());
            mSubtitleTextView.setVisibility(TextView.VISIBLE);
            mBackRelativeLayout.setVisibility(RelativeLayout.VISIBLE);
        } else {
            mTitleTextView.setText(mTitle);
            mSubtitleTextView.setVisibility(TextView.GONE);
            mBackRelativeLayout.setVisibility(RelativeLayout.GONE);
            mTopbarRightButton.setVisibility(Button.INVISIBLE);
        }
    }

    @Override
    protected void RefreshCurrentPath() {
        super.RefreshCurrentPath();
        // Hides the header rows as soon as the scan starts; UpdateToolbar sets the final state
        // once the list is rebuilt.
        mSubtitleTextView.setVisibility(TextView.GONE);
        mBackRelativeLayout.setVisibility(RelativeLayout.GONE);
    }
}
