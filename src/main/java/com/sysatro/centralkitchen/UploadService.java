/*
 * An Android bound service that sends picture files with their captions to the server as base64
 * text within an upload batch. Clients bind and get an UploadBinder. Its uploadpic call starts
 * requests for a whole list at once through Batchpic, first requesting a batch when no batch id is
 * given. Its uploadpicnew call appends to a shared queue, which launchuploadpic and launchnextpic
 * send one request at a time. Each outcome reaches the caller's Handler as a Message whose Bundle
 * carries upload_path, upload_caption and an integer upload_result. The queue, its index and the
 * context are fields shared by every binder and every network callback.
 */
package com.sysatro.centralkitchen;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.sysatro.centralkitchen.common.ProjectApp;
import com.sysatro.centralkitchen.services.BatchService;
import com.sysatro.centralkitchen.services.UploadfileService;
import com.sysatro.centralkitchen.utils.Base64Helper;
import com.sysatro.centralkitchen.utils.StringUtil;
import com.sysatro.centralkitchen.utils.net.NetInterface;
import com.sysatro.centralkitchen.utils.net.NetUtil;
import com.sysatro.centralkitchen.vo.BacthVo;
import com.sysatro.centralkitchen.vo.UploadVo;
import com.sysatro.centralkitchen.widget.PicwithCaption;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Call;
import retrofit.Response;

public class UploadService extends Service {
    /**
     * Overwritten by every binder call, so requests started later use the context of the most
     * recent caller.
     */
    private Context mContext;
    /**
     * The queue for uploadpicnew; it is appended to by the binder and read and cleared by the
     * upload chain.
     */
    private ArrayList<PicwithCaption> mpiclistlist = new ArrayList<>();
    /**
     * Index of the next queued picture to send. It is reset to 0 after the last response, so a new
     * queue starts at 0.
     */
    private int positon;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new binder, but all binders work on this one service's fields, so they
        // share a single queue.
        return new UploadBinder();
    }

    // Uploads the queued pictures one after another; each outcome, sent or not, starts the next one
    private void launchuploadpic(final String batch_id, final String batch_token, final Handler handler) {

        // Requires positon < mpiclistlist.size(); the binder calls this only right after adding to
        // an empty queue, and launchnextpic calls it only when entries remain.
        final PicwithCaption pic = mpiclistlist.get(positon);
        // Advanced before any request is sent, so a later launchnextpic picks the following entry
        // even though the response arrives asynchronously.
        positon++;
        Message message = new Message();
        File file = new File(pic.getFilepath());
        final Bundle networkfailedbundle = new Bundle();
        networkfailedbundle.putString("upload_path", pic.getFilepath());
        networkfailedbundle.putString("upload_caption", pic.getCaption());
        // A missing file is reported as result 1 and the chain moves on within this same call,
        // without a network request.
        if (!file.exists()) {
            networkfailedbundle.putInt("upload_result", 1);
            message.setData(networkfailedbundle);
            handler.sendMessage(message);
            launchnextpic(batch_id, batch_token, handler);
        } else {
            String filename = file.getName();
            String encodeBase64File;
            try {
                encodeBase64File = Base64Helper.encodeBase64FileNew(pic.getFilepath());
            } catch (Exception e) {
                e.printStackTrace();
                // Result 2 marks a file that could not be encoded; the return is needed so the
                // upload code below does not run with no data.
                networkfailedbundle.putInt("upload_result", 2);
                message.setData(networkfailedbundle);
                handler.sendMessage(message);
                launchnextpic(batch_id, batch_token, handler);
                return;
            }

            UploadfileService mService = ProjectApp.getInstance().getRetrofitApi(UploadfileService.class);
            Map<String,String> map=new HashMap<>();

            // Credentials are read from the user object held by ProjectApp each time, so every
            // request carries the current account and token.
            map.put("ACCOUNT_ID", ProjectApp.getInstance().getmUserVO().getAccountID());
            map.put("TOKEN", ProjectApp.getInstance().getmUserVO().getToken());
            map.put("BATCH_ID", batch_id);
            map.put("BATCH_TOKEN", batch_token);
            // The file name, the base64 data and the caption are URL-encoded before being put in
            // the map, while the ids and tokens are sent as they are.
            map.put("ATTACH_FILE", StringUtil.getURLEncoder(filename));
            map.put("ATTACH_DATA", StringUtil.getURLEncoder(encodeBase64File));
            map.put("ATTACH_CAPTION", StringUtil.getURLEncoder(pic.getCaption()));
            Call<UploadVo> mCall = mService.uploadfile(NetUtil.getMap(map));
            // This bundle, marked 9, is handed to NetInterface together with the handler; the
            // success path builds its own bundle instead.
            networkfailedbundle.putInt("upload_result", 9);
            mCall.enqueue(new NetInterface<UploadVo>(mContext, new NetInterface.INetComplete<UploadVo>() {
                @Override
                public void complete(Response<UploadVo> response) {
                    Message msg = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putString("upload_path", pic.getFilepath());
                    bundle.putString("upload_caption", pic.getCaption());
                    // A response code of 0 is reported as 5 and any other code as 4, with the same
                    // path and caption either way.
                    if (response.body().getCode() == 0) {
                        bundle.putInt("upload_result", 5);
                    } else {
                        bundle.putInt("upload_result", 4);
                    }
                    msg.setData(bundle);
                    if (handler != null)
                        handler.sendMessage(msg);
                    // The next picture starts only after this response, so at most one queued
                    // upload is in flight at a time.
                    launchnextpic(batch_id, batch_token, handler);
                }
            }, handler, networkfailedbundle) {
                @Override
                public void onFailure(Throwable throwable) {
                    // After the base failure handling, the chain still continues, so one failed
                    // request does not stall the rest of the queue.
                    super.onFailure(throwable);
                    launchnextpic(batch_id, batch_token, handler);
                }
            });
        }

    }

    // After the last queued picture, the queue is emptied and the index returns to 0, ready for the next call.
    private void launchnextpic(String batch_id, String batch_token, Handler handler) {
        // With three queued pictures, positon is 3 after the third one is sent, so the state is
        // reset and the chain stops here.
        if (positon >= mpiclistlist.size()) {
            positon = 0;
            // Emptying the list lets the next uploadpicnew see an idle queue and start a new
            // chain.
            mpiclistlist.clear();
        } else {
            launchuploadpic(batch_id, batch_token, handler);
        }
    }


    /**
     * Sends every picture at once rather than one after another. When batch_id is null or empty, a
     * new batch is requested first and its id and token are used for all the pictures.
     */
    private void Batchpic(final String batch_id, final String batch_token, List<PicwithCaption> apiclistlist, final Handler handler) {
        // The copy is iterated later, inside the batch callback, so later changes to the caller's
        // list do not affect this run.
        final List<PicwithCaption> piclistlist = new ArrayList<>();
        piclistlist.addAll(apiclistlist);
        if (batch_id != null && batch_id.length() != 0) {
            for (int i = 0; i < piclistlist.size(); i++) {
                String filepath = piclistlist.get(i).getFilepath();
                String caption = piclistlist.get(i).getCaption();
                // The call returns 1, 2 or 3 right away; for 3 a second message with 4 or 5
                // follows when the server replies.
                int result = launchuploadpic(filepath, batch_id, batch_token, handler, caption);
                if (handler != null) {
                    Message msg = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putString("upload_path", filepath);
                    bundle.putString("upload_caption", caption);
                    bundle.putInt("upload_result", result);
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                }
            }
            return;
        }

        // A null or empty batch id means a new batch has to be requested first
        BatchService mService = ProjectApp.getInstance().getRetrofitApi(BatchService.class);
        Map<String, String> map = new HashMap<>();

        map.put("ACCOUNT_ID", ProjectApp.getInstance().getmUserVO().getAccountID());
        map.put("TOKEN", ProjectApp.getInstance().getmUserVO().getToken());
        Call<BacthVo> mCall = mService.getBatch(NetUtil.getMap(map));
        mCall.enqueue(new NetInterface<BacthVo>(mContext, new NetInterface.INetComplete<BacthVo>() {
            @Override
            public void complete(Response<BacthVo> response) {
                int code = response.body().getCode();
                Message message = new Message();
                Bundle bundle1 = new Bundle();
                // A non-zero code or a missing batch id is reported as result 7, and none of the
                // pictures is sent.
                if (code != 0 || response.body().getResultObject().getBatch_id() == null) {
                    if (handler != null) {
                        bundle1.putInt("upload_result", 7);
                        message.setData(bundle1);
                        handler.sendMessage(message);
                    }
                    return;
                }

                BacthVo bacthvo = response.body();
                String batch_id = bacthvo.getResultObject().getBatch_id();
                String batch_token = bacthvo.getResultObject().getBatch_token();

                // Result 6 carries the new batch id and token so the caller can pass them in on
                // later calls.
                bundle1.putString("batch_id", batch_id);
                bundle1.putString("batch_token", batch_token);
                bundle1.putInt("upload_result", 6);
                message.setData(bundle1);
                if (handler != null)
                    handler.sendMessage(message);

                for (int i = 0; i < piclistlist.size(); i++) {
                    String filepath = piclistlist.get(i).getFilepath();
                    String caption = piclistlist.get(i).getCaption();
                    int result = launchuploadpic(filepath, batch_id, batch_token, handler, caption);
                    if (handler != null) {
                        Message msg = new Message();
                        Bundle bundle = new Bundle();
                        bundle.putString("upload_path", filepath);
                        bundle.putString("upload_caption", caption);
                        bundle.putInt("upload_result", result);
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                    }
                }
            }
        }));
    }

    /**
     * Only the synchronous part decides the return value: 1 for a missing file, 2 for an encoding
     * failure, and 3 once the request has been enqueued.
     */
    private int launchuploadpic(final String filepath, final String batch_id, final String batch_token, final Handler handler, final String caption) {
        File file = new File(filepath);

        if (!file.exists()) {
            // No Message is sent here; Batchpic posts the returned code itself.
            return 1;
        }
        String filename = file.getName();
        String encodeBase64File;
        try {
            // This path uses encodeBase64File, while the queued path uses encodeBase64FileNew.
            encodeBase64File = Base64Helper.encodeBase64File(filepath);
        } catch (Exception e) {
            e.printStackTrace();
            return 2;
        }

        UploadfileService mService = ProjectApp.getInstance().getRetrofitApi(UploadfileService.class);
        Map<String, String> map = new HashMap<>();

        map.put("ACCOUNT_ID", ProjectApp.getInstance().getmUserVO().getAccountID());
        map.put("TOKEN", ProjectApp.getInstance().getmUserVO().getToken());
        map.put("BATCH_ID", batch_id);
        map.put("BATCH_TOKEN", batch_token);
        map.put("ATTACH_FILE", StringUtil.getURLEncoder(filename));
        map.put("ATTACH_DATA", StringUtil.getURLEncoder(encodeBase64File));
        map.put("ATTACH_CAPTION", StringUtil.getURLEncoder(caption));
        Call<UploadVo> mCall = mService.uploadfile(NetUtil.getMap(map));
        // The failure bundle repeats the path under "PATH" as well as "upload_path", with result
        // 9.
        final Bundle networkfailedbundle = new Bundle();
        networkfailedbundle.putString("upload_path", filepath);
        networkfailedbundle.putInt("upload_result", 9);
        networkfailedbundle.putString("upload_caption", caption);
        networkfailedbundle.putString("PATH", filepath);
        mCall.enqueue(new NetInterface<UploadVo>(mContext, new NetInterface.INetComplete<UploadVo>() {
            @Override
            public void complete(Response<UploadVo> response) {
                Message msg = new Message();
                Bundle bundle = new Bundle();
                // Only the success message also carries batch_id; both outcomes carry "PATH".
                if (response.body().getCode() == 0) {
                    bundle.putString("upload_path", filepath);
                    bundle.putString("upload_caption", caption);
                    bundle.putInt("upload_result", 5);
                    bundle.putString("batch_id", batch_id);
                    bundle.putString("PATH", filepath);
                } else {
                    bundle.putString("upload_path", filepath);
                    bundle.putInt("upload_result", 4);
                    bundle.putString("upload_caption", caption);
                    bundle.putString("PATH", filepath);
                }
                msg.setData(bundle);
                if (handler != null)
                    handler.sendMessage(msg);
            }
        }, handler, networkfailedbundle));
        // 3 means only that the request was queued; the real outcome arrives later as a separate
        // message.
        return 3;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // 网络请求
    public class UploadBinder extends Binder {
        /**
         * The context is stored before the upload so that NetInterface uses it, and then every
         * picture is started without waiting for the others.
         */
        public void uploadpic(Context context, final String batch_id, final String batch_token, List<PicwithCaption> piclistlist, final Handler handler) {
            mContext = context;
            Batchpic(batch_id, batch_token, piclistlist, handler);
        }

        public void uploadpicnew(Context context, final String batch_id, final String batch_token, List<PicwithCaption> piclistlist, final Handler handler) {
            mContext = context;
            // The pictures are appended to the shared queue; a chain that is still running sends
            // them, else a new one starts at the first entry.
            boolean idle = mpiclistlist.isEmpty();
            mpiclistlist.addAll(piclistlist);
            if (idle)
                launchuploadpic(batch_id, batch_token, handler);
        }
    }
}
