/*
 * Screen for composing and publishing a notice with a title, content, a target company and
 * department, and optional picture and file attachments. Picked attachments go into two
 * AttachmentVO lists for display and into the static pathList for upload. Pressing publish runs
 * validateParas, which either hands pathList to the bound upload service's binder or calls
 * pubMessage at once. The service reports back through handler messages whose Bundle carries an
 * upload result code, the file path, a completion flag and the batch id and token. The handler
 * marks finished files, counts successes and failures, and at the end of a batch publishes, asking
 * first if any file failed.
 */
package com.sysatro.centralkitchen.ui.activity;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysatro.centralkitchen.R;
import com.sysatro.centralkitchen.common.ProjectApp;
import com.sysatro.centralkitchen.services.PubMessageService;
import com.sysatro.centralkitchen.services.PubMessageUploadService;
import com.sysatro.centralkitchen.ui.adapter.AttachmentGridAdapter;
import com.sysatro.centralkitchen.ui.adapter.AttachmentListAdapter;
import com.sysatro.centralkitchen.ui.dialog.BaseDialog;
import com.sysatro.centralkitchen.ui.dialog.SingleChoiceDialog;
import com.sysatro.centralkitchen.utils.LogUtil;
import com.sysatro.centralkitchen.utils.SerializeUtil;
import com.sysatro.centralkitchen.utils.SharedPreferenceUtil;
import com.sysatro.centralkitchen.utils.StringUtil;
import com.sysatro.centralkitchen.utils.ToastUtils;
import com.sysatro.centralkitchen.utils.net.NetInterface;
import com.sysatro.centralkitchen.utils.net.NetUtil;
import com.sysatro.centralkitchen.vo.AttachmentVO;
import com.sysatro.centralkitchen.vo.BaseVO;
import com.sysatro.centralkitchen.vo.CompanyVO;
import com.sysatro.centralkitchen.vo.DepartmentVO;
import com.sysatro.centralkitchen.widget.LoadingDialogInstance;
import com.sysatro.centralkitchen.widget.NestInScrollViewGridView;
import com.sysatro.centralkitchen.widget.NestInScrollViewListView;
import com.sysatro.centralkitchen.widget.TitleLayout;
import com.sysatro.centralkitchen.widget.pathlist.ui.PathListViewUI;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Call;
import retrofit.Response;

/**
 * 发布消息
 */
public class PublishMessageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * When true, pubMessage logs the response body before handling it.
     */
    private boolean DEBUG = false;

    private EditText messageTitle;
    private EditText messageContent;
    private TextView uploadPic;
    private TextView uploadFile;
    private TextView pubUnits;
    private LinearLayout pubUnit_LinearLayout;
    private TextView pubDepartMent;
    private LinearLayout pubDepartMent_LinearLayout;
    private TextView uploadSucTextView;
    private TextView uploadFailedTextView;
    private TextView uploadRetryTextView;
    private Button send;
    private NestInScrollViewGridView uploadPicGridView;
    private AttachmentGridAdapter<AttachmentVO> uploadPicAdapter = null;
    private NestInScrollViewListView uploadFileListView;
    private AttachmentListAdapter uploadFileAdapter = null;

    private SingleChoiceDialog<CompanyVO> pubUnitDialog;
    private SingleChoiceDialog<DepartmentVO> pubDepartmentDialog;
    /**
     * unit_list comes from the user's company list; department_list holds the cached departments
     * of the chosen company, and curSelectUnit and curSelectDepartment index into these two lists
     * when pubMessage builds the request.
     */
    private List<CompanyVO> unit_list;
    private List<DepartmentVO> department_list;
    private int curSelectUnit;
    private int curSelectDepartment;

    // 上传文件和分享
    private PubMessageUploadService.UploadBinder uploadbinder;

    // 存放要上传文件路径列表
    public static ArrayList<String> pathList = new ArrayList<String>();

    // 保存图片文件和附件
    private ArrayList<AttachmentVO> uploadPicVos;
    /**
     * uploadFileVos is the list behind uploadFileAdapter. The handler sets hasUpload on entries in
     * this list and in uploadPicVos by matching their file paths, and these lists keep every
     * attachment across retries while pathList shrinks.
     */
    private ArrayList<AttachmentVO> uploadFileVos;

    // 请求码
    private final int CINT_REQUESTCODE_UPLOADFILE = 1;
    /**
     * Request codes that onActivityResult uses to tell a picked file from picked album pictures.
     */
    private final int CINT_REQUESTCODE_UPLOADPIC_FROMLIB = 2;

    // 上传相关参数
    private String batchId = "";
    /**
     * batchId stays empty until message 6 delivers one; then it and batchToken are reused by every
     * later upload and by pubMessage, which adds BATCH_ID only when batchId is non-empty.
     */
    private String batchToken;
    /**
     * uploadFailPicNum is reset to 0 on each publish or retry click; uploadSucPicNum is never
     * reset, so after 2 successes, a retry that uploads 1 more file shows 3.
     */
    private int uploadFailPicNum = 0;
    private int uploadSucPicNum = 0;
    /**
     * Set when a publish starts and cleared when a batch completes or fails, so that repeated
     * clicks are ignored while an upload is running.
     */
    private boolean isInProgress = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 前台控件和初始化
     */
    @Override
    protected void initView() {
        setContentView(R.layout.activity_publishmessage);

        initTitleLayout();

        // The text views are found before getUnitAndDepartment runs, because that method writes
        // the default company and department names into pubUnits and pubDepartMent.
        messageTitle = (EditText) findViewById(R.id.publishMessageActivity_Message_Title_Edittext);
        messageContent = (EditText) findViewById(R.id.publishMessageActivity_Message_Content_Edittext);
        uploadPic = (TextView) findViewById(R.id.publishMessageActivity_Message_UpLoadPic_TextView);
        uploadFile = (TextView) findViewById(R.id.publishMessageActivity_Message_UpLoadFile_TextView);
        pubUnits = (TextView) findViewById(R.id.publishMessageActivity_Message_Unit_TextView);
        pubUnit_LinearLayout = (LinearLayout) findViewById(R.id.publishMessageActivity_Message_Unit_Spinner);
        pubDepartMent = (TextView) findViewById(R.id.publishMessageActivity_Message_Department_TextView);
        pubDepartMent_LinearLayout = (LinearLayout) findViewById(R.id.publishMessageActivity_Message_Department_Spinner);
        uploadSucTextView = (TextView) findViewById(R.id.publishMessageActivity_Message_UploadHint_Success);
        uploadFailedTextView = (TextView) findViewById(R.id.publishMessageActivity_Message_UploadHint_Failed);
        uploadRetryTextView = (TextView) findViewById(R.id.publishMessageActivity_Message_UploadHint_Retry);

        //初始化单位和部门
        getUnitAndDepartment();

        uploadPicGridView = (NestInScrollViewGridView) findViewById(R.id.publishMessageActivity_Message_UpLoadPic_GridView);
        uploadFileListView = (NestInScrollViewListView) findViewById(R.id.publishMessageActivity_Message_UpLoadFile_ListView);
        // uploadPicAdapter is not created here; onActivityResult builds it on the first picture
        // pick, so it stays null until then and each use checks for null.
        uploadPicVos = new ArrayList<AttachmentVO>();
        uploadFileAdapter = new AttachmentListAdapter(this);
        uploadFileVos = new ArrayList<AttachmentVO>();
    }

    /**
     * 初始化单位和部门
     */
    private void getUnitAndDepartment() {
        //单位
        ArrayList<CompanyVO> companyVOs = ProjectApp.getInstance().getmUserVO().getCompanyList();
        // A null company list is treated as empty, which leads to the branch that blanks both
        // names.
        if (companyVOs == null) {
            unit_list = new ArrayList<>();
        } else {
            unit_list = companyVOs;
        }
        //部门
        if (unit_list.size() != 0) {
            pubUnits.setText(unit_list.get(0).getCompanyName());
            // Departments are cached per company as a serialized string under
            // "CSTRING_KEY_DEPARTMENTVO" plus the company ID; for a company ID of "12" the key is
            // "CSTRING_KEY_DEPARTMENTVO12". Only the first company is read here, matching
            // curSelectUnit's default of 0.
            ArrayList<DepartmentVO> departmentVOs = (ArrayList<DepartmentVO>) SerializeUtil.getObjectFromString(SharedPreferenceUtil.getInstance(this).loadStringKey(
                    "CSTRING_KEY_DEPARTMENTVO" + unit_list.get(0).getCompanyID()));
            department_list = departmentVOs;
            // A missing or empty cache becomes an empty list and no department name is set.
            if (department_list == null || department_list.size() == 0) {
                department_list = new ArrayList<>();
            } else {
                pubDepartMent.setText(department_list.get(0).getDeptName());
            }
        } else {
            // With no companies, department_list stays null and the department text is blank, so
            // validateParas will refuse to publish.
            pubUnits.setText("");
            pubDepartMent.setText("");
        }
    }

    /**
     * 内容初始化
     */
    @Override
    protected void initDataContent() {
        // 绑定文件上传服务
        Intent picIntent = new Intent(this, PubMessageUploadService.class);
        // Binding is asynchronous: uploadbinder is set only later, in onServiceConnected.
        bindService(picIntent, uploadcon, BIND_AUTO_CREATE);

        uploadRetryTextView.setOnClickListener(this);
        // 解决事件冲突，处理EditText和ScrollView的冲突
        messageContent.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While the content box is touched, the parent is told not to intercept, so the
                // multi-line box scrolls its own text instead of the enclosing scroll view;
                // ACTION_UP hands scrolling back. Returning false lets the EditText still process
                // the event as usual.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                return false;
            }
        });

        // The company dialog exists only when there are companies; onClick checks for null before
        // showing it.
        if (unit_list != null && unit_list.size() != 0) {
            pubUnitDialog = new SingleChoiceDialog<>(this, unit_list,
                    "CINT_KEY_PUBMESSAGEUNIT", R.drawable.bg_dialog);
            pubUnitDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Choosing a company reloads that company's cached departments from
                    // SharedPreferences, using the same key scheme as getUnitAndDepartment.
                    ArrayList<DepartmentVO> departmentVOs = (ArrayList<DepartmentVO>) SerializeUtil.getObjectFromString(SharedPreferenceUtil.getInstance(PublishMessageActivity.this).loadStringKey(
                            "CSTRING_KEY_DEPARTMENTVO" + unit_list.get(position).getCompanyID()));
                    department_list = departmentVOs;
                    pubUnits.setText(unit_list.get(position).getCompanyName());
                    // The department dialog, if it was created in the first place, takes the new
                    // company's cached departments.
                    if (department_list != null && department_list.size() != 0) {
                        pubDepartMent.setText(department_list.get(0).getDeptName());
                        if (pubDepartmentDialog != null) {
                            pubDepartmentDialog.refreshData(department_list);
                        }
                    } else {
                        // Without cached departments no department is shown or offered, so
                        // validateParas refuses to publish.
                        pubDepartMent.setText("");
                        if (pubDepartmentDialog != null) {
                            pubDepartmentDialog.refreshData(new ArrayList<DepartmentVO>());
                        }
                    }
                    // The department index returns to 0 because the first department of the new
                    // list is the one now shown.
                    curSelectUnit = position;
                    curSelectDepartment = 0;
                }
            });
        }
        // This dialog is created only if the first company had cached departments. Its listener
        // reads the department_list field when clicked, so after refreshData it indexes the
        // current company's list.
        if (department_list != null && department_list.size() != 0) {
            pubDepartmentDialog = new SingleChoiceDialog<>(this, department_list,
                    "CINT_KEY_PUBMESSAGEDEPARTMENT", R.drawable.bg_dialog);
            pubDepartmentDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The chosen position becomes the department index that pubMessage sends as
                    // DEPT_ID.
                    curSelectDepartment = position;
                    pubDepartMent.setText(department_list.get(position).getDeptName());
                }
            });
        }

        // All these clicks go to onClick, which tells them apart by view id.
        pubUnit_LinearLayout.setOnClickListener(this);
        pubDepartMent_LinearLayout.setOnClickListener(this);
        uploadPic.setOnClickListener(this);
        uploadFile.setOnClickListener(this);
        // The adapter is given the same list that onActivityResult later appends to, so notifying
        // it is enough to show new files.
        uploadFileAdapter.setData(uploadFileVos);
        uploadFileListView.setAdapter(uploadFileAdapter);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 触屏事件监听
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // On every touch-down, if the focused view is an EditText and the touch lands outside
            // it, the soft keyboard is hidden; the event is still passed on to super, so the tap
            // is handled normally.
            View view = getCurrentFocus();
            if (isHideInput(view, ev)) {
                HideSoftInput(view.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /*
     * 判断触摸点是否落在当前获得焦点的输入框之外
     *
     * param v view
     * param ev motionEvent
     */
    private boolean isHideInput(View v, MotionEvent ev) {
        // Returns true only when v is an EditText and the touch point is outside its bounds in
        // window coordinates. For a box at left 20, top 300, 600 wide and 100 high, a point counts
        // as inside only when 20 < x < 620 and 300 < y < 400; a tap at y = 450 returns true. The
        // comparison is strict, so a touch exactly on an edge counts as outside.
        boolean isInputEvent = false;
        if (v != null && v instanceof EditText) {
            int[] leftTop = {
                    0, 0
            };
            // 获取当前输入框的界限
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (!(ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom)) {
                // 当前点击在输入框外部
                isInputEvent = true;
            }
        }
        return isInputEvent;
    }

    // 隐藏键盘
    private void HideSoftInput(IBinder token) {
        // A view with no window token has nothing to hide from; HIDE_NOT_ALWAYS asks the input
        // method to close the keyboard unless it was shown explicitly.
        if (token != null) {
            InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            mInputMethodManager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 参数校验
     */
    private void validateParas() {
        // 防止重复提交
        if (isInProgress) {
            // A second click during an upload or publish is dropped here.
            return;
        }

        // The checks run in order title, content, department; the first empty field stops the
        // publish, and title or content also take focus so the user can type at once.
        String pub_title = messageTitle.getText().toString().trim();
        if (TextUtils.isEmpty(pub_title)) {
            ToastUtils.showToast("标题不能为空");
            messageTitle.requestFocus();
            return;
        }
        String pub_content = messageContent.getText().toString().trim();
        if (TextUtils.isEmpty(pub_content)) {
            ToastUtils.showToast("内容不能为空");
            messageContent.requestFocus();
            return;
        }

        // The department is checked by its displayed text, which is blank whenever the chosen
        // company has no cached departments.
        String pub_department = pubDepartMent.getText().toString().trim();
        if (TextUtils.isEmpty(pub_department)) {
            ToastUtils.showToast("部门不能为空");
            return;
        }

        // 验证通过，提醒用户发布开始
        handler.sendEmptyMessage(123456);
        isInProgress = true;

        // 有没有附件
        if (pathList.size() != 0) {
            // On a retry pathList holds only the files that have not yet succeeded, because each
            // success message removes its path, and the batch id and token from message 6 are sent
            // again.
            uploadbinder.uploadFile(this, pathList, handler, batchId, batchToken);
        } else {
            pubMessage("");
        }
    }

    /**
     * 发布消息
     *
     * @param batchID 全局批次号
     */
    private void pubMessage(String batchID) {
        // Builds the form for the publish call: the account ID and token from the logged-in user,
        // the trimmed title and content URL-encoded through StringUtil, and the IDs at the chosen
        // company and department indices.
        PubMessageService mService = ProjectApp.getInstance().getRetrofitApi(PubMessageService.class);
        Map<String, String> map = new HashMap<>();
        map.put("ACCOUNT_ID", ProjectApp.getInstance().getmUserVO().getAccountID());
        map.put("NOTICE_TITLE", StringUtil.getURLEncoder(messageTitle.getText().toString().trim()));
        map.put("NOTICE_CONTENT", StringUtil.getURLEncoder(messageContent.getText().toString().trim()));
        // DEPT_ID and COMPANY_ID are added only when their lists are non-empty, so the index
        // lookup is never done on an empty list.
        if (department_list != null && department_list.size() != 0) {
            map.put("DEPT_ID", department_list.get(curSelectDepartment).getDeptID());
        }
        if (unit_list != null && unit_list.size() != 0) {
            map.put("COMPANY_ID", unit_list.get(curSelectUnit).getCompanyID());
        }
        // BATCH_ID is taken from the batchId field filled by message 6, and it is left out while
        // that field is empty, as in a publish with no attachments.
        if (!"".equals(batchId)) {
            map.put("BATCH_ID", batchId);
        }
        map.put("TOKEN", ProjectApp.getInstance().getmUserVO().getToken());
        Call<BaseVO> mCall = mService.pubMessage(NetUtil.getMap(map));
        // The request runs asynchronously; NetInterface invokes complete with the Retrofit
        // response.
        mCall.enqueue(new NetInterface<>(this, new NetInterface.INetComplete<BaseVO>() {
            @Override
            public void complete(Response<BaseVO> response) {
                // The loading dialog is dismissed on every response, whether the publish succeeded
                // or failed.
                LoadingDialogInstance.getInstance().dismissDialog();
                if (DEBUG) {
                    LogUtil.i(" ------  response  ------------" + response.body().toString());
                }
                if (response.body() != null) {
                    BaseVO baseVo = response.body();
                    // Code 0 means success: the retry link is hidden, RESULT_OK is returned to the
                    // calling screen and this screen closes. Any other code shows the server's
                    // message in a toast.
                    if (baseVo.getCode() == 0) {
                        ToastUtils.showToast("发送成功");
                        uploadRetryTextView.setVisibility(View.GONE);
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        ToastUtils.showToast("发送失败:" + baseVo.getMessage());
                    }
                } else {
                    ToastUtils.showToast("发送失败");
                }
            }
        }));
    }


    /**
     * 处理批量发布时的上传事件
     */
    @SuppressLint({"HandlerLeak"})
    private Handler handler = new Handler() {
        // Per-file results are 5 for success and 1, 2 or 4, handled the same way, for a failed
        // attachment. Batch results are 6 when the batch id arrives, 7 when getting it fails, and
        // 8 on a network failure.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 123456:
                    LoadingDialogInstance mLoadingDialog = LoadingDialogInstance.getInstance();
                    mLoadingDialog.initView(PublishMessageActivity.this, "正在发布...", null);
                    mLoadingDialog.showDialog();
                    break;
                default:
                    break;
            }
            // 上传结果
            switch (msg.getData().getInt("upload_result")) {
                // The finished path is matched against both the picture and the file lists, and
                // each matching entry is marked uploaded so its item can show it.
                case 5:// 上传成功
                    /*
                     * 更改文件上传成功字样 更新图片和文档控件的显示形态
					 */
                    for (int i = 0; i < uploadPicVos.size(); i++) {
                        if (uploadPicVos.get(i).getFilePath()
                                .equals(msg.getData().getString("upload_path"))) {
                            uploadPicVos.get(i).setHasUpload(true);
                        }
                    }
                    if (uploadPicAdapter != null) {
                        uploadPicAdapter.notifyDataSetChanged();
                    }
                    for (int i = 0; i < uploadFileVos.size(); i++) {
                        if (uploadFileVos.get(i).getFilePath()
                                .equals(msg.getData().getString("upload_path"))) {
                            uploadFileVos.get(i).setHasUpload(true);
                        }
                    }
                    // The path is removed from pathList so that a retry does not upload this file
                    // again.
                    pathList.remove(msg.getData().getString("upload_path"));

                    uploadFileAdapter.notifyDataSetChanged();
                    uploadSucPicNum++;
                    uploadSucTextView.setText(uploadSucPicNum + "");

                    // upload_completed marks the last file of the batch. With 3 attachments where
                    // 1 failed, uploadFailPicNum is 1, so the user is asked whether to publish
                    // without that file; with no failures the notice is published at once.
                    if (msg.getData().getBoolean("upload_completed")) {
                        if (uploadFailPicNum != 0) {
                            LoadingDialogInstance.getInstance().dismissDialog();
                            BaseDialog dialog = new BaseDialog(PublishMessageActivity.this, BaseDialog.DIALOG_TYPE_TWOBTN);
                            dialog.setMessage("上传附件失败" + uploadFailPicNum + "个，是否忽略该附件继续发布?");
                            dialog.setBtnText(BaseDialog.BTN_TYPE_LEFT, "否");
                            dialog.setOnDialogClickListener(new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }, BaseDialog.BTN_TYPE_LEFT);

                            dialog.setBtnText(BaseDialog.BTN_TYPE_RIGHT, "是");
                            dialog.setOnDialogClickListener(new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    LoadingDialogInstance.getInstance().showDialog();
                                    pubMessage(batchId);
                                    dialog.dismiss();
                                }
                            }, BaseDialog.BTN_TYPE_RIGHT);

                            dialog.show();
                        } else {
                            pubMessage(batchId);
                        }
                        // The flag is cleared even while the dialog is still waiting for an
                        // answer, so the retry link and the publish button work again.
                        isInProgress = false;
                    }
                    break;

                // The failure count and the retry link update for each failed file; if the failure
                // is also the last file, the ignore-or-stop dialog is shown, because at least one
                // file has failed.
                case 1:
                    uploadFailPicNum++;
                    uploadFailedTextView.setText(uploadFailPicNum + "");
                    uploadRetryTextView.setVisibility(View.VISIBLE);

                    if (msg.getData().getBoolean("upload_completed")) {
                        LoadingDialogInstance.getInstance().dismissDialog();
                        BaseDialog dialog = new BaseDialog(PublishMessageActivity.this, BaseDialog.DIALOG_TYPE_TWOBTN);
                        dialog.setMessage("上传附件失败" + uploadFailPicNum + "个，是否忽略该附件继续发布?");
                        dialog.setBtnText(BaseDialog.BTN_TYPE_LEFT, "否");
                        dialog.setOnDialogClickListener(new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }, BaseDialog.BTN_TYPE_LEFT);

                        dialog.setBtnText(BaseDialog.BTN_TYPE_RIGHT, "是");
                        dialog.setOnDialogClickListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                LoadingDialogInstance.getInstance().showDialog();
                                // Choosing "是" shows the loading dialog again and publishes with
                                // whatever uploaded; choosing "否" only closes the dialog, leaving
                                // the retry link visible.
                                pubMessage(batchId);
                                dialog.dismiss();
                            }
                        }, BaseDialog.BTN_TYPE_RIGHT);

                        dialog.show();

                        isInProgress = false;
                    }
                    break;
                // Same handling as result 1: counted as a failed attachment.
                case 2:
                    uploadFailPicNum++;
                    uploadFailedTextView.setText(uploadFailPicNum + "");
                    uploadRetryTextView.setVisibility(View.VISIBLE);

                    if (msg.getData().getBoolean("upload_completed")) {
                        LoadingDialogInstance.getInstance().dismissDialog();
                        BaseDialog dialog = new BaseDialog(PublishMessageActivity.this, BaseDialog.DIALOG_TYPE_TWOBTN);
                        dialog.setMessage("上传附件失败" + uploadFailPicNum + "个，是否忽略该附件继续发布?");
                        dialog.setBtnText(BaseDialog.BTN_TYPE_LEFT, "否");
                        dialog.setOnDialogClickListener(new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }, BaseDialog.BTN_TYPE_LEFT);

                        dialog.setBtnText(BaseDialog.BTN_TYPE_RIGHT, "是");
                        dialog.setOnDialogClickListener(new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                LoadingDialogInstance.getInstance().showDialog();
                                pubMessage(batchId);
                                dialog.dismiss();
                            }
                        }, BaseDialog.BTN_TYPE_RIGHT);

                        dialog.show();

                        isInProgress = false;
                    }
                    break;
                // Same handling as results 1 and 2: counted as a failed attachment.
                case 4:
                    uploadFailPicNum++;
                    uploadFailedTextView.setText(uploadFailPicNum + "");
                    uploadRetryTextView.setVisibility(View.VISIBLE);

                    if (msg.getData().getBoolean("upload_completed")) {
                        LoadingDialogInstance.getInstance().dismissDialog();
                        BaseDialog dialog = new BaseDialog(PublishMessageActivity.this, BaseDialog.DIALOG_TYPE_TWOBTN);
                        dialog.setMessage("上传附件失败" + uploadFailPicNum + "个，是否忽略该附件继续发布?");
                        dialog.setBtnText(BaseDialog.BTN_TYPE_LEFT, "否");
                        dialog.setOnDialogClickListener(new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }, BaseDialog.BTN_TYPE_LEFT);

                        dialog.setBtnText(BaseDialog.BTN_TYPE_RIGHT, "是");
                        dialog.setOnDialogClickListener(new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                LoadingDialogInstance.getInstance().showDialog();
                                pubMessage(batchId);
                                dialog.dismiss();
                            }
                        }, BaseDialog.BTN_TYPE_RIGHT);

                        dialog.show();
                        isInProgress = false;
                    }
                    break;
                // The batch has been created: the counter hint area is shown, and the batch id and
                // token are saved for the later publish and for any retry.
                case 6:
                    findViewById(R.id.publishMessageActivity_Message_UploadHint_View).setVisibility(View.VISIBLE);
                    batchId = msg.getData().getString("batch_id");
                    batchToken = msg.getData().getString("batch_token");
                    break;
                // No batch means nothing was uploaded, so the run ends here and the flag is
                // cleared so the user can press publish again.
                case 7:// 取得批次号失败
                    ToastUtils.showToast("获取上传批次失败");
                    LoadingDialogInstance.getInstance().dismissDialog();
                    isInProgress = false;
                    break;
                case 8:// 上传失败
                    ToastUtils.showToast("网络异常,请重试上传");
                    LoadingDialogInstance.getInstance().dismissDialog();
                    isInProgress = false;
                    break;
                default:
                    break;
            }
            // Passes the message on to the base Handler after this handling.
            super.handleMessage(msg);
        }
    };

    /**
     * 文件上传服务链接
     */
    private ServiceConnection uploadcon = new ServiceConnection() {
        // 当服务开启成功后,取得service的实例,以后就可以通过binder调用Service的方法
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast to the upload service's own type; uploadbinder is set only here.
            if (service != null) {
                uploadbinder = (PubMessageUploadService.UploadBinder) service;
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

    };

    /**
     * 初始化title控件
     */
    private void initTitleLayout() {
        // Sets up the title bar with a back action and a publish button built in code with no
        // background, placed through setMultiOptionsClickListener.
        mTitleLayout = (TitleLayout) findViewById(R.id.titleLayout);
        mTitleLayout.setTitle("发布信息");

        mTitleLayout.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick(v);
            }
        });

        send = new Button(this);
        send.setText("发布");
        send.setTextColor(getResources().getColor(R.color.light_blue));
        send.setBackgroundDrawable(null);
        // Each publish click resets the failure count first, so the dialog reports only failures
        // from this round, while the success count keeps growing.
        mTitleLayout.setMultiOptionsClickListener(send, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 重置上传失败图片个数
                uploadFailPicNum = 0;
                uploadFailedTextView.setText(uploadFailPicNum + "");

                // 上传和提交数据
                validateParas();
            }
        });
    }

    /**
     * 点击监听
     */
    @Override
    public void onClick(View v) {
        // Dispatches the clicks registered in initDataContent by view id; the company and
        // department dialogs may not exist, so each is checked for null.
        switch (v.getId()) {
            case R.id.publishMessageActivity_Message_Unit_Spinner:// 单位
                if (pubUnitDialog != null) {
                    pubUnitDialog.show();
                }
                break;
            case R.id.publishMessageActivity_Message_Department_Spinner:// 部门
                if (pubDepartmentDialog != null) {
                    pubDepartmentDialog.show();
                }
                break;
            case R.id.publishMessageActivity_Message_UpLoadPic_TextView:
                // 跳转到图片专辑页面
                Intent intent = new Intent(mContext, AlbumActivity.class);
                intent.putExtra("FromWhere", "PublishMessageActivity");
                startActivityForResult(intent, CINT_REQUESTCODE_UPLOADPIC_FROMLIB);
                break;
            case R.id.publishMessageActivity_Message_UpLoadFile_TextView:// 上传文件
                addAttachment();
                break;
            // Retry runs the same steps as the publish button.
            case R.id.publishMessageActivity_Message_UploadHint_Retry:// 重新上传
                // 重置上传失败图片个数
                uploadFailPicNum = 0;
                uploadFailedTextView.setText(uploadFailPicNum + "");

                // 重新上传
                validateParas();
                break;
            default:
                break;

        }

    }

    /**
     * 添加附件
     */
    private void addAttachment() {
        // Opens the path-list file picker with these extras; the chosen file comes back as a Uri
        // in onActivityResult.
        Intent intent = new Intent(mContext, PathListViewUI.class);
        intent.putExtra("title",
                getString(R.string.PathListViewui_import_File_title));
        intent.putExtra("style", "ChooseFileDialog");
        intent.putExtra("filter", "*");
        intent.putExtra("buttonname", "");
        intent.putExtra("hiddenfile", false);
        startActivityForResult(intent, CINT_REQUESTCODE_UPLOADFILE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are ignored; only RESULT_OK results are read.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // The picked Uri's path is turned into an AttachmentVO by
                // AttachmentVO.GetFileInfo, shown in the file list and added to pathList.
                case CINT_REQUESTCODE_UPLOADFILE:// 文件附件添加
                    Uri uploadFileUri = null;
                    if (data != null) {
                        uploadFileUri = data.getData();
                    }

                    // 记录附件信息,包括附件名称,路径和大小
                    String uploadFilepath = uploadFileUri.getPath();
                    AttachmentVO uploadFileInfos = AttachmentVO.GetFileInfo(uploadFilepath);
                    uploadFileVos.add(uploadFileInfos);
                    uploadFileAdapter.notifyDataSetChanged();

                    // 记录附件路径
                    pathList.add(uploadFilepath);
                    break;
                // Each picked path becomes an AttachmentVO with its name, path and size;
                // File.length gives 0 for a file that does not exist.
                case CINT_REQUESTCODE_UPLOADPIC_FROMLIB:// 从相册添加图片
                    // 记录附件信息,包括附件名称,路径和大小
                    ArrayList<String> picPathList = data
                            .getStringArrayListExtra("ReturnData");
                    AttachmentVO uploadPicInfos;
                    for (int i = 0; i < picPathList.size(); i++) {
                        uploadPicInfos = new AttachmentVO();
                        uploadPicInfos
                                .setFileName(AttachmentVO
                                        .getNameFromFilepath(picPathList.get(i)));
                        uploadPicInfos.setFilePath(picPathList.get(i));
                        uploadPicInfos.setFileSize(new File(picPathList.get(i))
                                .length());
                        uploadPicVos.add(uploadPicInfos);
                    }
                    // The grid adapter is rebuilt over the whole uploadPicVos list on each pick,
                    // so earlier pictures stay shown next to the new ones, and cleanBitmapList is
                    // called on it.
                    uploadPicAdapter = new AttachmentGridAdapter<AttachmentVO>(this, uploadPicVos);
                    uploadPicGridView.setAdapter(uploadPicAdapter);
                    uploadPicAdapter.notifyDataSetChanged();
                    uploadPicAdapter.cleanBitmapList();
                    // 记录附件路径
                    pathList.addAll(picPathList);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 由全路径名称取得文件名称
     *
     * @param filepath 文件路径
     * @return 文件名称,无分隔符时为空字符串
     */
    public static String getNameFromFilepath(String filepath) {
        // Returns the text after the last '/': "/sdcard/a/b.jpg" gives "b.jpg". A path with no '/'
        // such as "b.jpg" gives "", as does "/dir/" with a trailing slash.
        int pos = filepath.lastIndexOf('/');
        if (pos != -1) {
            return filepath.substring(pos + 1);
        }
        return "";
    }

    @Override
    protected void onDestroy() {
        // pathList is static and outlives this screen, so it is cleared here, or the next instance
        // would start with leftover paths; the service is unbound and picture bitmaps are
        // released.
        super.onDestroy();
        if (uploadPicAdapter != null) {
            uploadPicAdapter.cleanBitmapList();
        }
        unbindService(uploadcon);
        pathList.clear();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the picture grid when the screen returns to the foreground, such as after the
        // album picker closes.
        if (uploadPicAdapter != null) {
            uploadPicAdapter.notifyDataSetChanged();
        }
    }

}
