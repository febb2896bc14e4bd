/*
 * Downloads the URL given as the first execute argument into a file named by the constructor,
 * under the app's download folder in external storage, and shows progress on the given views.
 * doInBackground runs off the UI thread and returns 0 on success or 1 on any failure.
 * onPreExecute, onProgressUpdate and onPostExecute run on the UI thread and update the TextView
 * and ProgressBar.
 */
package com.sysatro.centralkitchen.utils;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/*
 * 文件的下载
 */
public class Downloadattach extends AsyncTask<String, Integer, Integer> {
    private TextView tx_progress;
    private ProgressBar pro_progress;
    private String filename;//文件名

    public Downloadattach(String filename, TextView tx_progress, ProgressBar pro_progress) {
        this.filename = filename;
        this.tx_progress = tx_progress;
        this.pro_progress = pro_progress;
    }

    @Override
    protected Integer doInBackground(String... params) {
        try {
            URL url = new URL(params[0]);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.connect();
            int fileOfLength = conn.getContentLength();
            int totallength = 0;
            InputStream in = conn.getInputStream();
            File file = new File(
                    Constants.CSTR_DATASTOREDIR + Constants.CSTR_DOWNLOADFILE_DIR);
            if (!file.exists()) {
                // mkdir creates only the last level, so CSTR_DATASTOREDIR must already exist.
                file.mkdir();
            }
            File target = new File(file.getPath() + File.separator, filename);
            // A filename that resolves outside the download folder, for example through "..",
            // returns 1 before anything is written.
            if (!target.getCanonicalPath().startsWith(file.getCanonicalPath() + File.separator)) {
                in.close();
                return 1;
            }
            FileOutputStream out = new FileOutputStream(target);
            byte[] buff = new byte[1024*1024];
            int length = 0;
            while ((length = in.read(buff)) > 0) {
                totallength += length;
                // Computed in long so totallength*100 cannot overflow an int; for example, 512 KB
                // received of 2 MB publishes 25.
                publishProgress((int) (totallength * 100L / fileOfLength));
                out.write(buff, 0, length);
            }
            in.close();
            out.flush();
            out.close();
            return 0;
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return 1;
        } catch (IOException e) {
            e.printStackTrace();
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            return 1;
        }
    }

    //完成后
    @Override
    protected void onPostExecute(Integer result) {
        // 0 sets the label to "打开" (open) and 1 to "重试" (retry); both hide the bar and show a
        // toast.
        switch (result) {
            case 0:
                tx_progress.setText("打开");
                pro_progress.setVisibility(View.GONE);
                ToastUtils.showToast("下载成功");
                break;
            case 1:
                tx_progress.setText("重试");
                pro_progress.setVisibility(View.GONE);
                ToastUtils.showToast("下载失败");
                break;
            default:
                break;
        }
    }

    //开始时
    @Override
    protected void onPreExecute() {
        tx_progress.setText("正在下载");
    }

    //更新进度
    @Override
    protected void onProgressUpdate(Integer... values) {
        int vlaue = values[0];
        // Receives the percentage published by doInBackground.
        pro_progress.setProgress(vlaue);
    }

}
