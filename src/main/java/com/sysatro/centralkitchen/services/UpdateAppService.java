/*
 * Downloads an updated APK in a started service, shows its progress in an ongoing notification,
 * and opens the installer only when the downloaded package has the app's own name and signatures.
 * onStartCommand builds the notification, lets the base class pass the intent to onStart to read
 * the URL, then starts a background thread. The thread writes the file and posts DOWNLOAD,
 * DOWNLOAD_FINISH or DOWNLOAD_FAILED to mHandler. mHandler updates or cancels the notification on
 * the main thread and stops the service once the download ends. The static ISDOWNLOADING flag
 * tells whether a download is in progress.
 */
package com.sysatro.centralkitchen.services;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.sysatro.centralkitchen.R;
import com.sysatro.centralkitchen.ui.activity.MainActivity;
import com.sysatro.centralkitchen.utils.Constants;
import com.sysatro.centralkitchen.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

/**
 * 功能：下载APK service
 */
public class UpdateAppService extends Service {

    /**
     * Directory for the APK; the download thread sets it and installApk reads it again, so both
     * use the same path.
     */
    private String mSavePath;
    /**
     * Last computed percentage, written by the download thread and read by mHandler when it
     * rebuilds the notification text.
     */
    private int progress;
    /**
     * Notification管理
     */
    private NotificationManager updateNotificationManager = null;

    /**
     * Notification构造器
     */
    private Notification updateNotification = null;

    /**
     * 通知栏跳转Intent
     */
    private PendingIntent updatePendingIntent = null;
    /**
     * Message codes sent from the download thread to mHandler.
     */
    private static final int DOWNLOAD = 1;
    private static final int DOWNLOAD_FINISH = 2;
    private static final int DOWNLOAD_FAILED = 3;

    /**
     * 通知ID
     */
    private static final int NOTIFY_ID = 100;

    /**
     * 下载路径
     */
    private String mDownloadUrl;

    /**
     * Static so other components can check for a running download without binding. It is set on
     * start and cleared when DOWNLOAD_FINISH or DOWNLOAD_FAILED is handled.
     */
    public static boolean ISDOWNLOADING = false;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    @Deprecated
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // Extra DownloadUrl from the starting intent; if it is absent, mDownloadUrl is null,
        // building the URL throws in the thread, and the download is reported as DOWNLOAD_FAILED.
        mDownloadUrl = intent.getStringExtra("DownloadUrl");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Set before the thread starts so that callers checking the flag see the download as
        // active at once.
        ISDOWNLOADING = true;
        updateNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        updateNotification = new Notification();
        Intent updateIntent = new Intent(this, MainActivity.class);

        updatePendingIntent = PendingIntent.getActivity(this, 0, updateIntent, 0);
        updateNotification.icon = R.drawable.ic_launcher;
        updateNotification.tickerText = "开始下载";
        // FLAG_NO_CLEAR keeps the user from swiping the progress notification away while the file
        // downloads.
        updateNotification.flags = Notification.FLAG_NO_CLEAR;
        updateNotification.setLatestEventInfo(this, getString(R.string.app_name), "已下载了" + 0 + "%", updatePendingIntent);

        // Every later update uses the same NOTIFY_ID, so this notification is replaced in place
        // instead of new ones stacking up.
        updateNotificationManager.notify(NOTIFY_ID, updateNotification);

        // The base implementation calls onStart, which is where mDownloadUrl is read from the
        // intent, so the download starts after it.
        int result = super.onStartCommand(intent, flags, startId);
        new DownloadApkThread().start();
        return result;
    }

    public boolean IsDownloading() {
        return ISDOWNLOADING;
    }

    /**
     * 功能：从服务器下载APK
     */
    private class DownloadApkThread extends Thread {
        @Override
        public void run() {
            try {
                // When external storage is not mounted, nothing is downloaded and the download is
                // reported as failed.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    // 获得存储卡的路径
                    mSavePath = Constants.CSTR_DATASTOREDIR + Constants.CSTR_DOWNLOADFILE_DIR;
                    URL url = new URL(mDownloadUrl);

                    //建立连接
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.connect();

                    //获取文件大小
                    int length = conn.getContentLength();
                    if (length > 0) {
                        //创建输入流
                        InputStream is = conn.getInputStream();

                        File file = new File(mSavePath);
                        //判断文件目录是否存在
                        if (!file.exists()) {
                            file.mkdir();
                        }
                        File apkFile = new File(mSavePath, "CentralKitchen.apk");
                        // An older APK at the same path is deleted so the new download replaces it
                        // fully.
                        if (apkFile.exists()) {
                            apkFile.delete();
                        }
                        FileOutputStream fos = new FileOutputStream(apkFile);
                        int count = 0;
                        int downloadCount = 0;
                        //缓存
                        byte buf[] = new byte[1024];
                        //写入到文件中
                        do {
                            int numread = is.read(buf);
                            count += numread;
                            //计算进度条位置
                            progress = (int) (((float) count / length) * 100);

                            // Limits notification updates: with downloadCount 0 the first DOWNLOAD
                            // is sent once progress reaches 6, downloadCount then becomes 6 and
                            // the next update waits for progress 12, so there is about one update
                            // per six percent.
                            if (progress - 5 > downloadCount) {
                                downloadCount += 6;
                                mHandler.sendEmptyMessage(DOWNLOAD);
                            }
                            // read returns -1 at end of stream, which ends the loop and sends
                            // DOWNLOAD_FINISH.
                            if (numread <= 0) {
                                //下载完成
                                mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
                                break;
                            }
                            fos.write(buf, 0, numread);
                        } while (true);
                        fos.close();
                        is.close();
                    } else {
                        mHandler.sendEmptyMessage(DOWNLOAD_FAILED);
                    }

                } else {
                    mHandler.sendEmptyMessage(DOWNLOAD_FAILED);
                }

            } catch (MalformedURLException e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(DOWNLOAD_FAILED);
            } catch (IOException e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(DOWNLOAD_FAILED);
            } catch (Exception e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(DOWNLOAD_FAILED);
            }

        }

    }

    /**
     * Created while the service object is built on the main thread, so notification changes and
     * installApk run there rather than on the download thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case DOWNLOAD:
                    updateNotification.setLatestEventInfo(UpdateAppService.this, getString(R.string.app_name),
                            "已下载了" + progress + "%", updatePendingIntent);
                    updateNotificationManager.notify(NOTIFY_ID, updateNotification);
                    ISDOWNLOADING = true;
                    break;
                // On finish the install screen is opened first, then the notification is cancelled
                // and the service stops itself.
                case DOWNLOAD_FINISH:
                    ISDOWNLOADING = false;
                    installApk();
                    updateNotificationManager.cancel(NOTIFY_ID);
                    stopSelf();
                    break;
                case DOWNLOAD_FAILED:
                    ISDOWNLOADING = false;
                    updateNotificationManager.cancel(NOTIFY_ID);
                    ToastUtils.showToast("下载失败");
                    stopSelf();
                    break;
            }
        }

    };

    /**
     * Starts the system installer for the saved APK only when hasSameSigner accepts it; a rejected
     * file is deleted and the user sees the same toast as for a failed download. Nothing happens
     * if the file is missing.
     */
    private void installApk(){
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        File apkfile = new File(mSavePath, "CentralKitchen.apk");
        if (apkfile.exists()) {
            if (!hasSameSigner(apkfile)) {
                apkfile.delete();
                ToastUtils.showToast("下载失败");
                return;
            }
            installIntent.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
            // NEW_TASK is needed because the activity is started from a Service context rather
            // than an Activity.
            installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(installIntent);
        }
    }

    /**
     * Returns true only when the archive parses, names this app's own package and carries exactly
     * the same set of signatures as the installed app. Comparing them as sets ignores their order,
     * and any lookup failure returns false.
     */
    private boolean hasSameSigner(File apkFile) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
                    || !getPackageName().equals(archiveInfo.packageName)) {
                return false;
            }
            PackageInfo ownInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (ownInfo.signatures == null) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(archiveInfo.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(ownInfo.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }
}
