/*
 * Uploads a list of local files one after another into a server batch and reports each step to a
 * caller's Handler as Bundle messages keyed by upload_result. A bound client calls
 * UploadBinder.uploadFile, which stores the Context and hands off to Batch. Batch either requests
 * a new batch id and token or reuses the given ones, then starts launchuploadfile on the first
 * path. Every outcome, success or failure, posts a message and then starts the next path, so the
 * files go strictly in order through the shared fields filelists and curIndex.
 */
package com.sysatro.centralkitchen.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.sysatro.centralkitchen.common.ProjectApp;
import com.sysatro.centralkitchen.utils.Base64Helper;
import com.sysatro.centralkitchen.utils.StringUtil;
import com.sysatro.centralkitchen.utils.net.ExtendNetInterface;
import com.sysatro.centralkitchen.utils.net.NetInterface;
import com.sysatro.centralkitchen.utils.net.NetUtil;
import com.sysatro.centralkitchen.vo.BacthVo;
import com.sysatro.centralkitchen.vo.UploadVo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Call;
import retrofit.Response;

public class PubMessageUploadService extends Service {

    /**
     * Set by uploadFile before Batch runs and passed to the network callback wrappers, so it must
     * be in place before any request is enqueued.
     */
    private Context mContext;
    /**
     * Private list filled by Batch from the caller's paths, so later changes to the caller's list
     * do not shift the indexes used by the upload chain.
     */
    private List<String> filelists;
    private int fileNum;
    /**
     * Index in filelists of the file being handled; Batch resets it to 0, and it advances by one
     * after every outcome message, whichever branch sends it.
     */
    private int curIndex;
    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("UploadService","UploadServicestart");
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a new binder, but all binders drive the same service fields, so a
        // second uploadFile replaces the list and index used by a chain already running.
        return new UploadBinder();
    }

    /**
     *
     * launchuploadfile
     * @param filepath 启动上传单个文件接口
     */
    private void launchuploadfile(final String filepath, final String batch_id, final String batch_token, final Handler handler) {

        // After every outcome this sends one message and calls itself for the next index, so one
        // chain handles the whole list. Result codes sent here: 1 missing file, 2 encoding failed,
        // 4 server rejected or request failed, 5 accepted.
        File file = new File(filepath);
        // A missing file is skipped with result 1 rather than stopping the batch.
        if(!file.exists()) {
            Message msg = new Message();
            Bundle bundle=new Bundle();//存放数据
            bundle.putInt("upload_result",1);
            // Example with three paths: indexes 0 and 1 send no upload_completed, index 2 sends
            // it, then curIndex becomes 3 and the recursion stops.
            if(curIndex == filelists.size()-1){
                bundle.putBoolean("upload_completed", true);
            }
            msg.setData(bundle);//mes利用Bundle传递数据
            handler.sendMessage(msg);//通过handler发送消息
            curIndex ++;
            if(curIndex <= filelists.size()-1)
            {
                launchuploadfile(filelists.get(curIndex),batch_id,batch_token,handler);
            }
            return;
        }
        String filename = file.getName();
        String BASE64STR = "";
        try {
            BASE64STR = Base64Helper.encodeBase64FileNew(filepath);
        } catch (Exception e) {
            //传送数据
            e.printStackTrace();
            // Any exception from encoding yields result 2 and moves on to the next file, just like
            // the missing-file case.
            Message msg = new Message();
            Bundle bundle=new Bundle();//存放数据
            bundle.putInt("upload_result",2);
            if(curIndex == filelists.size()-1){
                bundle.putBoolean("upload_completed", true);
            }
            msg.setData(bundle);//mes利用Bundle传递数据
            handler.sendMessage(msg);//通过handler发送消息
            curIndex ++;
            if(curIndex <= filelists.size()-1)
            {
                launchuploadfile(filelists.get(curIndex),batch_id,batch_token,handler);
            }
            return;
        }
        // Each request carries the logged-in user's account id and token from ProjectApp together
        // with the batch id and token, so every file of one list goes into the same batch.
        UploadfileService UploadfileService = ProjectApp.getInstance().getRetrofitApi(UploadfileService.class);
        Map<String, String> map = new HashMap<String, String>();
        map.put("ACCOUNT_ID",ProjectApp.getInstance().getmUserVO().getAccountID());
        map.put("TOKEN",ProjectApp.getInstance().getmUserVO().getToken());
        map.put("BATCH_ID",batch_id);
        map.put("BATCH_TOKEN",batch_token);
        map.put("ATTACH_FILE", StringUtil.getURLEncoder(filename));
        map.put("ATTACH_DATA", StringUtil.getURLEncoder(BASE64STR));
        Call<UploadVo> mCall = UploadfileService.uploadfile(NetUtil.getMap(map));


        // The next file is started only from inside this callback, once the current request has
        // finished, so uploads never overlap.
        mCall.enqueue(new ExtendNetInterface<UploadVo>(mContext, new ExtendNetInterface.ExtendINetComplete<UploadVo>() {

            @Override
            public void complete(Response<UploadVo> response) {
                //传送数据
                Message msg = new Message();
                Bundle bundle=new Bundle();//存放数据
                UploadVo res = response.body();
                // A missing body counts as a failure with result 4, the same as a non-zero server
                // code; only code 0 gives result 5.
                if( res != null)
                {
                    if(res.getCode() == 0 )
                    {
                        bundle.putString("upload_path",filepath);
                        bundle.putInt("upload_result",5);
                    }
                    else
                    {
                        bundle.putString("upload_path",filepath);
                        bundle.putInt("upload_result", 4);
                    }
                }
                else
                {
                    bundle.putString("upload_path",filepath);
                    bundle.putInt("upload_result", 4);
                }

                if(curIndex == filelists.size()-1){
                    bundle.putBoolean("upload_completed", true);
                }

                msg.setData(bundle);//mes利用Bundle传递数据
                handler.sendMessage(msg);//通过handler发送消息
                curIndex ++;
                if(curIndex <= filelists.size()-1)
                {
                    launchuploadfile(filelists.get(curIndex),batch_id,batch_token,handler);
                }
            }

            @Override
            public void failed(Throwable exception) {
                //传送数据
                Message msg = new Message();
                Bundle bundle=new Bundle();//存放数据
                bundle.putString("upload_path",filepath);
                bundle.putInt("upload_result",4);
                if(curIndex == filelists.size()-1){
                    bundle.putBoolean("upload_completed", true);
                }
                msg.setData(bundle);
                handler.sendMessage(msg);
                curIndex ++;
                if(curIndex <= filelists.size()-1)
                {
                    launchuploadfile(filelists.get(curIndex),batch_id,batch_token,handler);
                }
            }
        }));
    }

    /**
     *
     * 批量上传文件先启动获取Batch
     */
    private void Batch(List<String> filelist, final Handler handler, final String BATCH_ID, final String BATCH_TOKEN)
    {
        // The list must hold at least one path, because both branches below read filelists.get(0).
        filelists = new ArrayList<String>();
        filelists.addAll(filelist);
        fileNum = filelists.size();

        // An empty BATCH_ID means no batch exists yet, so one is requested first; otherwise the
        // given id and token are reused and uploading starts at once.
        if(BATCH_ID.equals("") &&  BATCH_ID.length() == 0)
        {
            curIndex = 0;
            BatchService BatchService = ProjectApp.getInstance().getRetrofitApi(BatchService.class);
            Map<String, String> map = new HashMap<String, String>();
            map.put("ACCOUNT_ID", ProjectApp.getInstance().getmUserVO().getAccountID());
            map.put("TOKEN",ProjectApp.getInstance().getmUserVO().getToken());
            Call<BacthVo> mCall = BatchService.getBatch(NetUtil.getMap(map));

            mCall.enqueue(new NetInterface<BacthVo>(mContext, new NetInterface.INetComplete<BacthVo>() {

                @Override
                public void complete(Response<BacthVo> response) {
                    // Code 0 sends result 6 with the new batch_id and batch_token so the caller
                    // can keep them, then starts with the first file; any other code sends 7 and
                    // uploads nothing.
                    int code = response.body().getCode();
                    if( code == 0) {
                        BacthVo res = response.body();
                        String bacthID = res.getResultObject().getBatch_id();
                        String batchToken = res.getResultObject().getBatch_token();
                        Bundle bundle = new Bundle();//存放数据
                        bundle.putString("batch_id",bacthID);
                        bundle.putString("batch_token",batchToken);
                        bundle.putInt("upload_result", 6);
                        Message msg = new Message();
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                        String filepath = filelists.get(0);
                        launchuploadfile(filepath,bacthID,batchToken,handler);
                        return;
                    }
                    else {
                        Bundle bundle = new Bundle();//存放数据
                        bundle.putInt("upload_result", 7);
                        Message msg = new Message();
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                        return;
                    }
                }
            }));
        }
        else {
            curIndex = 0;
            fileNum = filelists.size();
            String filepath = filelists.get(0);
            launchuploadfile(filepath,BATCH_ID,BATCH_TOKEN,handler);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public class UploadBinder extends Binder
    {
        /**
         * Entry point for bound clients: the Handler receives every message from the batch and
         * upload steps, and an empty BATCH_ID asks the service to create a new batch.
         */
        public void uploadFile(Context context,List<String> paths,Handler handler, String BATCH_ID, String BATCH_TOKEN)
        {
            mContext = context;
            Batch(paths, handler, BATCH_ID, BATCH_TOKEN);
        }
    }
}
