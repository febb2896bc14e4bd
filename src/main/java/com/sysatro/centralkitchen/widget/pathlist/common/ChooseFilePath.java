/*
 * Opens PathListViewUI in its file-choosing style, passing the title, filter, button label and
 * hidden-file flag as extras. It uses request code message.ChooseFileDialog, so the pick comes
 * back through the calling activity's onActivityResult. Show() returns errno.S_OK, or
 * errno.E_FAILED after logging any exception, such as a context that is not an Activity.
 */
package com.sysatro.centralkitchen.widget.pathlist.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.sysatro.centralkitchen.widget.pathlist.ui.PathListViewUI;

public class ChooseFilePath {

    private static final String TAG = "ChooseFilePath";

    public static int Show(Context context, String title, String filter, String buttonName,
                           boolean hiddenfileOnDialog) {
        int ret = errno.S_OK;
        try {
            Intent intent = new Intent(context, PathListViewUI.class);
            intent.putExtra("title", title);
            intent.putExtra("style", "ChooseFileDialog");
            intent.putExtra("filter", filter);
            intent.putExtra("buttonname", buttonName);
            intent.putExtra("hiddenfile", hiddenfileOnDialog);
            ((Activity) context).startActivityForResult(intent, message.ChooseFileDialog);
        } catch (Exception e) {
            Log.e(TAG, " show " + e.toString());
            ret = errno.E_FAILED;
        }
        return ret;
    }
}
