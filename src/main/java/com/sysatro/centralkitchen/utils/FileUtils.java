/*
 * Static helpers for local files. They open a file in another app by the MIME type of its
 * extension, delete a folder tree, check that a path exists, save a bitmap as JPEG in the app's
 * image cache directory and read file extensions.
 */
package com.sysatro.centralkitchen.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.sysatro.centralkitchen.widget.pathlist.common.common;

import java.io.File;
import java.io.IOException;

/**
 * 文件处理
 */
public class FileUtils {

    /**
     * 用其他应用打开文件，按扩展名确定文件类型
     */
    public static void OpenFile(File file, Context context) {
        // The extension is lowercased because MimeTypeMap lookups are case-sensitive, e.g.
        // "Report.PDF" gives "pdf", which maps to application/pdf.
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                getFileExtension(file.getName()).toLowerCase());
        if (type == null) {
            // Unknown extensions fall back to the wildcard type so the system can still offer apps
            // to open the file.
            type = "*/*";
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), type);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showToast(context, "没有可以打开该文件的应用");
        }
    }

    /**
     * 删除文件夹及其中所有文件
     *
     * @return 文件夹已不存在时为 true
     */
    public static boolean delFolder(String folderPath) {
        File folder = new File(folderPath);
        // listFiles returns null when the path is not a readable directory, so a plain file skips
        // the loop and reaches the single delete below.
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    // Recursion empties subfolders first, because a directory can be deleted only
                    // when it is empty.
                    delFolder(file.getPath());
                } else {
                    file.delete();
                }
            }
        }
        folder.delete();
        // Checks whether the folder exists instead of using delete's result, so a folder that was
        // already missing counts as success.
        return !folder.exists();
    }

    public static boolean isExistFile(String path) {
        return new File(path).exists();
    }

    /**
     * 图片存入图片缓存文件夹(name.jpg)
     *
     * @return 保存的文件路径，图片为空或保存失败时为 null
     */
    public static String saveBitmap(Bitmap bm, String name) {
        String dir = Constants.CSTR_DATASTOREDIR + Constants.CSTR_IMAGECACHEDIR;
        // mkdirs makes sure the cache path exists. Its result is ignored because it is also false
        // when the folder already exists.
        new File(dir).mkdirs();
        try {
            File file = DownLoadImage.saveFile(bm, name + ".jpg", dir);
            return file == null ? null : file.getPath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 文件扩展名(不含".")，没有扩展名时为 ""
     */
    public static String getFileExtension(String fileName) {
        return common.GetExtension(fileName, "");
    }
}
