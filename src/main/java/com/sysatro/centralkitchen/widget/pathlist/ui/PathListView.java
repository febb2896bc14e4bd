/*
 * Browses the device's folders as a scrollable list, rooted at PathParent, and scans each folder
 * on a background thread so the main thread stays free. RefreshPath stores the target in mTempPath
 * and starts mSearchCurrentPath. That runnable filters the children by the hidden-file flag, the
 * extension tokens from SetFilter and the folder-only style, builds one map per entry and sorts
 * them with ListComparator. It then posts mRefreshListViewHandler to the main thread, which swaps
 * in the new list and path only when the scan succeeded, closes the loading dialog and rebuilds
 * the adapter. Style, filter, sort type and hidden-file settings must be set before RefreshPath,
 * because the scan thread reads them while it runs.
 */
package com.sysatro.centralkitchen.widget.pathlist.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.sysatro.centralkitchen.R;
import com.sysatro.centralkitchen.widget.LoadingDialogInstance;
import com.sysatro.centralkitchen.widget.pathlist.common.Constants;
import com.sysatro.centralkitchen.widget.pathlist.common.common;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PathListView extends Activity {
    private static final String TAG = "PathListView";

    /**
     * Root of browsing: mStartFile is built from it, and OnBackLayout stops climbing once
     * mCurrentPath equals it.
     */
    private final String PathParent = "/sdcard";
    /**
     * Folder being scanned; it is copied to mCurrentPath only when the scan succeeds, so a missing
     * or failing path leaves the shown folder unchanged.
     */
    private File mTempPath;
    public File mCurrentPath;
    protected File mStartFile;
    private String mFilter;
    /**
     * Extension tokens split from mFilter; an empty array lets every file through the file filter.
     */
    private String[] mFilterToken;
    protected boolean mIsShowHiddenFile = false;
    /**
     * Bit flags tested against Constants.PATHLISTVIEWSTYLE_SELECTFOLDER to choose between file and
     * folder-only listing.
     */
    protected int mStyle = 0;
    private int mSortType = 0;
    /**
     * -1 while scanning, after an exception or for a missing path, and 0 after a full scan; the
     * main-thread handler reads it to decide whether to swap data.
     */
    private int mRefreshResult;
    /**
     * Set by ReturnToParentFolder to the folder just left, so the parent listing can scroll back
     * to it.
     */
    private String mLastFolderName;
    /**
     * Sorted index of that folder in the new list, or -1 when it is not found.
     */
    private int mLastFolderPos;
    private boolean mShowThumbnail = false;
    private int mLastSelectedItem = 0;
    private ListComparator mComparator;
    private Thread mRefreshThread = null;
    /**
     * Set only by ReturnToParentFolder and cleared after each result is handled, so only an upward
     * move scrolls to the previous folder.
     */
    private boolean mLocateFolder = false;
    private List<Map<String, Object>> mTempData;

    protected List<Map<String, Object>> mViewData;
    protected ListView mFilelListView;
    private Handler mRefreshHandler;

    private static final int SORTTYPE_BYNAME = 0;
    private static final int SORTTYPE_BYDATE = 1;
    private static final int SORTTYPE_BYSIZE = 2;
    private static final int SORTTYPE_BYTYPE = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.path_list_view);
        try {
            mStartFile = new File(PathParent);
            mFilelListView = (ListView) this.findViewById(R.id.listView_PathListView_FileList);
            mViewData = new ArrayList<Map<String, Object>>();
            mTempData = new ArrayList<Map<String, Object>>();
            mComparator = new ListComparator();
            // Created on the main thread, so runnables the scan thread posts to it run on the main
            // thread, where views may be touched.
            mRefreshHandler = new Handler();
            mFilterToken = new String[0];
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            finish();
            return;
        }

        mFilelListView.setItemsCanFocus(true);
        mFilelListView.setClickable(true);
        registerForContextMenu(mFilelListView);

        mFilelListView.setOnItemLongClickListener(OnListViewItemLongClick);
    }

    public void RefreshPath(String path) {
        LoadingDialogInstance LoadingDialogInstance = com.sysatro.centralkitchen.widget.LoadingDialogInstance.getInstance();
        LoadingDialogInstance.initView(PathListView.this, "正在加载...", null);
        // Show the Loading Process
        LoadingDialogInstance.showDialog();

        try {
            // Waits for any earlier scan to finish first, so two threads never fill mTempData or
            // read mTempPath at the same time. Its result, if not yet shown, gives way to this scan.
            if (mRefreshThread != null) {
                mRefreshThread.join();
                mRefreshThread = null;
                mRefreshHandler.removeCallbacks(mRefreshListViewHandler);
            }

            // Disable ListView
            SetEnabled(false);
            // Assigned only after any earlier scan has been joined, so a running scan never sees
            // this field change underneath it.
            mTempPath = new File(path);

            mRefreshThread = new Thread(mSearchCurrentPath);
            mRefreshThread.start();
            LoadingDialogInstance.showDialog();
        } catch (Exception e) {
            Log.e(TAG, " mRefreshPath(String path) " + e.toString());
            LoadingDialogInstance.dismissDialog();
            // Enable ListView
            SetEnabled(true);
        }
    }

    private Runnable mSearchCurrentPath = new Runnable() {
        public void run() {
            // Starts at failure, so a missing path or an exception below reports -1 to the
            // handler.
            mRefreshResult = -1;
            File[] ChildFiles;

            // A missing folder skips scanning; with result -1 the handler redisplays the old
            // mViewData and keeps mCurrentPath.
            if (!mTempPath.exists())
                mRefreshHandler.post(mRefreshListViewHandler);
            else {
                try {

                    // A new list each scan: the shown one stays with the adapter until this one is
                    // handed over on the main thread.
                    mTempData = new ArrayList<Map<String, Object>>();
                    // Map of the folder named mLastFolderName; it is found before sorting so its
                    // sorted index can be looked up afterwards.
                    Map<String, Object> LastFolder = null;

                    // Style bit 0x10: only folders are listed
                    if ((mStyle & Constants.PATHLISTVIEWSTYLE_SELECTFOLDER) == 0) {
                        FileFilter FileFilter = new FileFilter() {

                            @Override
                            public boolean accept(File pathname) {
                                boolean NeedFile = false;
                                // Hidden entries pass only when mIsShowHiddenFile is set; folders
                                // always pass; files need a token equal to their extension
                                // (case-insensitive) or a "*" token. With the filter "jpg|PNG",
                                // "a.png" passes and "a.txt" does not.
                                if ((mIsShowHiddenFile || !common.IsHiddenFile(pathname.getName())))
                                    if (pathname.isDirectory() || mFilterToken.length == 0)
                                        NeedFile = true;
                                    else {
                                        String ExtensionFileName = common.GetExtension(pathname.getName(), "");
                                        for (String filter : mFilterToken) {
                                            if ("*".equals(filter) || filter.equalsIgnoreCase(ExtensionFileName)) {
                                                NeedFile = true;
                                                break;
                                            }
                                        }
                                    }
                                return NeedFile;
                            }
                        };
                        ChildFiles = mTempPath.listFiles(FileFilter);
                        // listFiles returns null when the path is not a readable directory; that
                        // case is treated as an empty folder.
                        if (ChildFiles == null)
                            ChildFiles = new File[0];
                    } else {
                        FileFilter FolderFilter = new FileFilter() {
                            @Override
                            public boolean accept(File pathname) {
                                // Hidden folders are dropped unless hidden entries are shown, and
                                // every non-folder is dropped.
                                return !mIsShowHiddenFile && common.IsHiddenFile(pathname.getName()) ? false : pathname.isDirectory();
                            }
                        };
                        ChildFiles = mTempPath.listFiles(FolderFilter);
                        if (ChildFiles == null)
                            ChildFiles = new File[0];
                    }

                    // Folders are collected in a first pass and files in a second; the sort below
                    // puts folders first regardless.
                    for (File ChildFolder : ChildFiles) {
                        if (ChildFolder.isDirectory()) {
                            Map<String, Object> SubFolderLink = new HashMap<String, Object>();
                            SetItemIcon(SubFolderLink, ChildFolder);
                            String Name = ChildFolder.getName();
                            SubFolderLink.put("name", Name);
                            // Folders get empty info, which is one of the conditions under which
                            // getView shows the arrow instead of the subtitle.
                            SubFolderLink.put("info", "");
                            SubFolderLink.put("fullpath", ChildFolder.getPath());
                            SubFolderLink.put("checked", false);
                            SubFolderLink.put("type", ChildFolder.isDirectory());
                            SubFolderLink.put("size", ChildFolder.length());
                            SubFolderLink.put("date", ChildFolder.lastModified());
                            SubFolderLink.put("ext", common.GetExtension(Name, ""));
                            mTempData.add(SubFolderLink);

                            // The first case-insensitive name match is kept.
                            if (mLocateFolder && LastFolder == null) {
                                if (mLastFolderName.equalsIgnoreCase(ChildFolder.getName())) {
                                    LastFolder = SubFolderLink;
                                }
                            }
                        }
                    }

                    for (File ChildFile : ChildFiles) {
                        if (!ChildFile.isDirectory()) {
                            String Name = ChildFile.getName();
                            // Zero-length files and names that common.isShowFile rejects are
                            // skipped, even when the extension filter accepted them.
                            if (ChildFile.length() < 1 || !common.isShowFile(Name))
                                continue;

                            Map<String, Object> SubFileLink = new HashMap<String, Object>();
                            SetItemIcon(SubFileLink, ChildFile);
                            SubFileLink.put("name", Name);
                            // Non-empty for every file, because the size and time texts are joined
                            // with a comma.
                            SubFileLink.put("info", common.GetSize(ChildFile.length()) + "," + common.GetTime(ChildFile.lastModified()));
                            SubFileLink.put("fullpath", ChildFile.getPath());
                            SubFileLink.put("checked", false);
                            SubFileLink.put("type", ChildFile.isDirectory());
                            SubFileLink.put("size", ChildFile.length());
                            SubFileLink.put("date", ChildFile.lastModified());
                            SubFileLink.put("ext", common.GetExtension(Name, ""));
                            mTempData.add(SubFileLink);
                        }
                    }

                    // Uses the mSortType value current at scan time; every map carries the "type",
                    // "date", "size", "name" and "ext" keys the comparator reads.
                    Collections.sort(mTempData, mComparator);

                    if (mLocateFolder) {
                        int index = 0;
                        for (Map<String, Object> item : mTempData) {
                            // HashMap.equals compares contents; a null LastFolder matches nothing,
                            // so mLastFolderPos keeps -1.
                            if (item.equals(LastFolder)) {
                                mLastFolderPos = index;
                                break;
                            }
                            index++;
                        }
                    }

                    // Only reached when no exception was thrown, so a partly built list is never
                    // shown.
                    mRefreshResult = 0;
                } catch (Exception e) {
                    Log.e(TAG, " mSearchCurrentPath " + e.toString());
                }
                // Posted on both success and failure, so the dialog is always dismissed and the
                // list re-enabled.
                mRefreshHandler.post(mRefreshListViewHandler);
            }
        }
    };

    private Runnable mRefreshListViewHandler = new Runnable() {
        @Override
        public void run() {
            // On success the new list and path replace the shown ones; on failure the old data is
            // rebound unchanged.
            if (mRefreshResult >= 0) {
                mCurrentPath = mTempPath;
                mViewData = mTempData;

            }
            // Close the Loading Process
            LoadingDialogInstance LoadingDialogInstance = com.sysatro.centralkitchen.widget.LoadingDialogInstance.getInstance();
            LoadingDialogInstance.dismissDialog();
            // Builds a fresh adapter, then UpdateToolbar runs with the already updated
            // mCurrentPath.
            RefreshListView();

            // After going up, for example from /sdcard/DCIM, the list scrolls to the DCIM entry of
            // the /sdcard listing.
            if (mRefreshResult >= 0 && mLocateFolder && mLastFolderPos >= 0)
                mFilelListView.setSelection(mLastFolderPos);
            mLocateFolder = false;
            // Re-enables the list that RefreshPath disabled before starting the scan.
            mFilelListView.setEnabled(true);
        }
    };

    public void ReturnToParentFolder() {
        // These fields must be set before RefreshPath starts the thread that reads them.
        mLocateFolder = true;
        mLastFolderPos = -1;
        mLastFolderName = mCurrentPath.getName();

        // At the filesystem root getParent is null; new File(null) then throws inside RefreshPath,
        // whose catch logs it and re-enables the list.
        RefreshPath(mCurrentPath.getParent());
    }

    protected void RefreshCurrentPath() {
        RefreshPath(mCurrentPath.getAbsolutePath());
    }

    public int RefreshListView() {
        int returnState = 0;
        try {
            // "icon" holds either a drawable id or an image path string; SimpleAdapter can bind
            // both kinds to the ImageView.
            mSimpleAdapter listAdapter = new mSimpleAdapter(this, mViewData, R.layout.path_list_view_item, new String[] { "icon", "name", "info" }, new int[] {
                    R.id.imageView_PathListView_item_icon, R.id.textView_PathListView_item_folder_name,
                    R.id.textView_PathListView_item_folder_subtitle });

            mFilelListView.setAdapter(listAdapter);
            UpdateToolbar();
        } catch (Exception e) {
            Log.e(TAG, " RefreshListView()" + e.toString());
            returnState = -1;
        }
        return returnState;
    }

    /**
     * Per row, shows either the subtitle or the folder arrow, depending on that row's map.
     */
    class mSimpleAdapter extends SimpleAdapter {
        private List<Map<String, Object>> mList;
        private ImageView mListArrowImageView;
        private TextView mFolderSubtitleTextView;

        public mSimpleAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
            // Keeps the same list the adapter binds, so getView can read "type" and "info" by
            // position.
            mList = (List<Map<String, Object>>) data;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View convertView1 = super.getView(position, convertView, parent);

            if (convertView1 != null) {
                try {
                    mListArrowImageView = (ImageView) convertView1.findViewById(R.id.imageView_PathListView_item_arrow);
                    mFolderSubtitleTextView = (TextView) convertView1.findViewById(R.id.textView_PathListView_item_folder_subtitle);
                } catch (Exception e) {
                    Log.e(TAG, " mSimpleAdapter getView " + e.toString());
                    finish();
                    return null;
                }

                Map<String, Object> ItemInfo = mList.get(position);
                // Files with non-empty info show the subtitle and hide the arrow; folders hide the
                // subtitle and show the arrow.
                if (!Boolean.valueOf(ItemInfo.get("type").toString()) && !common.IsNullOrEmpty(ItemInfo.get("info").toString())) {
                    mFolderSubtitleTextView.setVisibility(View.VISIBLE);
                    mListArrowImageView.setVisibility(View.GONE);
                } else {
                    mFolderSubtitleTextView.setVisibility(View.GONE);
                    mListArrowImageView.setVisibility(View.VISIBLE);
                }
            }

            return convertView1;
        }
    }

    private void SetItemIcon(Map<String, Object> mapData, File path) {
        // When thumbnails are on, image files store their own path as the icon; every other entry
        // gets the folder or generic file drawable.
        if (mShowThumbnail && path.isFile()) {
            String suffix = common.GetExtension(path.getName(), "");
            if (suffix.equalsIgnoreCase("jpg") || suffix.equalsIgnoreCase("jpeg") || suffix.equalsIgnoreCase("png") || suffix.equalsIgnoreCase("bmp")
                    || suffix.equalsIgnoreCase("tiff") || suffix.equalsIgnoreCase("gif")) {
                mapData.put("icon", path.getAbsolutePath());
                return;
            }
        }

        mapData.put("icon", path.isDirectory() ? R.drawable.icon_folder_small : R.drawable.list_icon_alldraft);
    }

    public void SetEnabled(boolean enabled) {
        mFilelListView.setEnabled(enabled);
    }

    public int GetStyle() {
        return mStyle;
    }

    public void SetStyle(int style) {
        mStyle = style;
    }

    public String GetFilter() {
        return mFilter;
    }

    public void SetFilter(String filterst) {
        mFilter = filterst;
        try {
            // A null filter clears the tokens; otherwise the filter is split on "|", which is
            // escaped because split takes a regex. For example, "txt|csv" gives the tokens txt and
            // csv.
            if (filterst == null)
                mFilterToken = new String[0];
            else
                mFilterToken = filterst.split("\\|");
        } catch (Exception e) {
            Log.e(TAG, " SetFilter(String filter) " + e.toString());
            mFilter = null;
        }
    }

    public void SetCurrentPath(File currentPath) {
        mCurrentPath = currentPath;
    }

    public String GetCurrentPath() {
        return mCurrentPath.getAbsolutePath();
    }

    public int GetSortType() {
        return mSortType;
    }

    public void SetSortType(int sortType) {
        mSortType = sortType;
    }

    public int GetFocusPosition() {
        return mLastSelectedItem;
    }

    public void GoToSubFolder(String folder) {
        // Joins the current absolute path and the entry name with the platform separator.
        String subPath = mCurrentPath.getAbsolutePath() + File.separatorChar + folder;
        RefreshPath(subPath);
    }

    private AdapterView.OnItemLongClickListener OnListViewItemLongClick = new AdapterView.OnItemLongClickListener() {

        @Override
        public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            // Records the pressed row for GetFocusPosition; returning false leaves the event
            // unconsumed, so the context menu registered in onCreate can still open.
            mLastSelectedItem = arg2;
            return false;
        }
    };

    class ListComparator implements Comparator<Map<String, Object>> {

        @Override
        public int compare(Map<String, Object> map1, Map<String, Object> map2) {
            int compareState = 0;
            // "type" holds isDirectory, so a folder compares true and sorts ahead of files.
            Boolean isDicrectoryFirst1 = Boolean.valueOf(map1.get("type").toString());
            Boolean isDicrectoryFirst2 = Boolean.valueOf(map2.get("type").toString());

            // Boolean.valueOf returns the shared TRUE or FALSE instances, so comparing references
            // here gives the same result as comparing values.
            if (isDicrectoryFirst1 != isDicrectoryFirst2)
                compareState = isDicrectoryFirst1 ? -1 : 1;
            else
                switch (mSortType) {
                    // Date and size sort ascending, with ties broken by case-insensitive name; two
                    // 100-byte files "b" and "A" sort "A" first.
                    case SORTTYPE_BYDATE:
                        long date1 = Long.parseLong(map1.get("date").toString());
                        long date2 = Long.parseLong(map2.get("date").toString());
                        if (date1 == date2) {
                            String name1 = map1.get("name").toString();
                            String name2 = map2.get("name").toString();
                            compareState = name1.compareToIgnoreCase(name2);
                        } else
                            compareState = Long.compare(date1, date2);
                        break;
                    case SORTTYPE_BYNAME:
                        String name1 = map1.get("name").toString();
                        String name2 = map2.get("name").toString();
                        compareState = name1.compareToIgnoreCase(name2);
                        break;
                    case SORTTYPE_BYSIZE:
                        long size1 = Long.parseLong(map1.get("size").toString());
                        long size2 = Long.parseLong(map2.get("size").toString());

                        if (size1 == size2) {
                            name1 = map1.get("name").toString();
                            name2 = map2.get("name").toString();
                            compareState = name1.compareToIgnoreCase(name2);
                        } else
                            compareState = Long.compare(size1, size2);
                        break;
                    case SORTTYPE_BYTYPE:
                        String type1 = map1.get("ext").toString();
                        String type2 = map2.get("ext").toString();
                        // Extensions compare case-sensitively, so "PNG" sorts before "jpg" because
                        // uppercase letters have lower codes; any other sort type leaves
                        // compareState at 0.
                        compareState = type1.compareTo(type2);
                        if (compareState == 0) {
                            name1 = map1.get("name").toString();
                            name2 = map2.get("name").toString();
                            compareState = name1.compareToIgnoreCase(name2);
                        }
                        break;
                }
            return compareState;
        }
    }

    /**
     * Empty hooks for subclasses; UpdateToolbar runs after every list rebuild.
     */
    protected void UpdateToolbar() {
    }

    protected void OnLeftButtonClick() {
    }

    protected void OnRightButtonClick() {
    }

    protected void OnBackLayoutClick() {
    }

    /**
     * Returns 0 when it started moving up a level, and -1 when already at the start folder;
     * File.equals compares the paths.
     */
    protected int OnBackLayout() {
        int returnState = -1;
        if (!mCurrentPath.equals(mStartFile)) {
            ReturnToParentFolder();
            returnState = 0;
        }
        return returnState;
    }

}
