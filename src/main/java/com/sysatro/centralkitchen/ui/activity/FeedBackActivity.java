/*
 * Collects a feedback title and body, posts them to the server and closes the screen when the
 * server reports success. initView inflates the layout and builds the title bar, whose added
 * submit button runs validateParas; initDataContent attaches scroll handling to feedbackContent,
 * which initView assigns. validateParas checks both fields, shows the shared loading dialog and
 * enqueues the request, and its callback dismisses the dialog and chooses between finishing and a
 * failure toast. Separately, every touch-down on the window is checked against the focused
 * EditText so the soft keyboard hides when the touch lands outside it.
 */
package com.sysatro.centralkitchen.ui.activity;

import android.content.Context;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.sysatro.centralkitchen.R;
import com.sysatro.centralkitchen.common.ProjectApp;
import com.sysatro.centralkitchen.services.FeedbackService;
import com.sysatro.centralkitchen.utils.LogUtil;
import com.sysatro.centralkitchen.utils.StringUtil;
import com.sysatro.centralkitchen.utils.ToastUtils;
import com.sysatro.centralkitchen.utils.net.NetInterface;
import com.sysatro.centralkitchen.utils.net.NetUtil;
import com.sysatro.centralkitchen.vo.BaseVO;
import com.sysatro.centralkitchen.widget.LoadingDialogInstance;
import com.sysatro.centralkitchen.widget.TitleLayout;

import java.util.HashMap;
import java.util.Map;

import retrofit.Call;
import retrofit.Response;

/**
 * 留言建议Activity
 *
 */
public class FeedBackActivity extends BaseActivity {
    private EditText feedbackTitle, feedbackContent;
    private Button submit;
    /**
     * Gates the raw response logging in the submit callback; it starts false and is not changed
     * here.
     */
    private boolean DEBUG = false;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_feedback);
        initTitleLayout();

        feedbackTitle = (EditText) findViewById(R.id.feedbackActivity_Title_Edittext);
        feedbackContent = (EditText) findViewById(R.id.feedbackActivity_Content_Edittext);

    }

    @Override
    protected void initDataContent() {

        // Lets the multi-line content field scroll its own text: during a gesture the parent is
        // told not to intercept the touch, and on ACTION_UP interception is allowed again so the
        // outer layout can scroll on later gestures.
        feedbackContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Disallow the touch request for parent scroll on touch of child view
                v.getParent().requestDisallowInterceptTouchEvent(true);
                // Masking drops the pointer-index bits so only the action code is compared.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {

                    case MotionEvent.ACTION_UP:
                        // Allow parent to scroll
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                // Returning false leaves the event unconsumed, so the EditText still handles it
                // normally for cursor placement, selection and scrolling.
                return false;
            }
        });

    }

    /**
     * 点击提交，验证参数
     */
    private void validateParas() {

        String title = feedbackTitle.getText().toString().trim();
        // The title is checked first; when it is blank after trimming, only its toast is shown, it
        // takes focus, and the content is not checked.
        if (TextUtils.isEmpty(title)) {
            ToastUtils.showToast("标题不能为空");
            feedbackTitle.requestFocus();
        } else {
            String content = feedbackContent.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                ToastUtils.showToast("内容不能为空");
                feedbackContent.requestFocus();
            } else {
                // The loading dialog is a shared instance re-initialised with this activity on
                // each submit; complete() dismisses it before looking at the response.
                final LoadingDialogInstance loadingDialogInstance = LoadingDialogInstance.getInstance();
                loadingDialogInstance.initView(this, "正在上传...", null);
                loadingDialogInstance.showDialog();

                FeedbackService feedbackService = ProjectApp.getInstance().getRetrofitApi(FeedbackService.class);
                Map<String, String> map = new HashMap<String, String>();

                map.put("ACCOUNT_ID", ProjectApp.getInstance().getmUserVO().getAccountID());
                map.put("TOKEN", ProjectApp.getInstance().getmUserVO().getToken());
                // Title and content are trimmed and URL-encoded by StringUtil, and the whole map,
                // with the account id and token, passes through NetUtil.getMap before the call is
                // built.
                map.put("TITLE", StringUtil.getURLEncoder(feedbackTitle.getText().toString().trim()));
                map.put("CONTENT", StringUtil.getURLEncoder(feedbackContent.getText().toString().trim()));

                Call<BaseVO> mCall = feedbackService.feedback(NetUtil.getMap(map));
                mCall.enqueue(new NetInterface<>(this, new NetInterface.INetComplete<BaseVO>() {
                    @Override
                    public void complete(Response<BaseVO> response) {
                        loadingDialogInstance.dismissDialog();
                        if (DEBUG) {
                            LogUtil.i(" ------  response  ------------" + response.body().toString());
                        }
                        if (response.body() != null) {
                            BaseVO baseVo = response.body();
                            // Code 0 counts as success and closes the screen; any other code shows
                            // the server message after the failure text, and a null body shows the
                            // failure text alone.
                            if (baseVo.getCode() == 0) {
                                ToastUtils.showToast("发送成功");
                                finish();
                            } else {
                                ToastUtils.showToast("发送失败" + ":" + baseVo.getMessage());
                            }
                        } else {
                            ToastUtils.showToast("发送失败");
                        }
                    }
                }));
            }
        }
    }

    private void initTitleLayout() {
        mTitleLayout = (TitleLayout) findViewById(R.id.titleLayout);
        mTitleLayout.setTitle("反馈建议");
        mTitleLayout.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick(v);
            }
        });
        // The submit control is a Button with no background created in code and placed in the
        // title bar's option slot; tapping it starts validation and upload.
        submit = new Button(this);
        submit.setText("提交");
        submit.setTextColor(getResources().getColor(R.color.light_blue));
        submit.setBackgroundDrawable(null);
        mTitleLayout.setMultiOptionsClickListener(submit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateParas();
            }
        });
    }

    /**
     * 点击屏幕隐藏键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is checked, so the keyboard is hidden at most once per gesture; the
        // event is always passed on to super so views still receive it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isHideInput(v, event)) {
                HideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its bounds
     * in window coordinates. Example: an EditText at left 20, top 100, 300 wide and 50 high gives
     * right 320 and bottom 150; a touch at (330, 120) is outside, so true, while (100, 120) is
     * inside, so false. The comparisons are strict, so a touch exactly on an edge counts as
     * outside.
     */
    private boolean isHideInput(View v, MotionEvent ev) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            if (ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom) {
                // 点击EditText的事件，忽略它。
                return false;
            } else {
                return true;
            }
        }
        // 如果焦点不是EditText则忽略
        return false;
    }

    /**
     * A null token does nothing. HIDE_NOT_ALWAYS leaves the keyboard up if it was shown with
     * SHOW_FORCED.
     */
    private void HideSoftInput(IBinder token) {
        if (token != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

            manager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);

        }
    }

}
