/*
 * Builds the "me" screen with the account name, company and role, plus entries to change the
 * password, send feedback and open settings. onCreateView inflates the layout, looks up the views
 * and then wires clicks and data, in that order, because initData uses the views found first. The
 * account fields are filled at once from the user held in ProjectApp. An asynchronous account-info
 * request then overwrites them when its reply succeeds. All three clickable views share this
 * fragment as their listener, and onClick dispatches on the view id.
 */
package com.sysatro.centralkitchen.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sysatro.centralkitchen.R;
import com.sysatro.centralkitchen.common.ProjectApp;
import com.sysatro.centralkitchen.services.AccountInfoService;
import com.sysatro.centralkitchen.ui.activity.ChangePwActivity;
import com.sysatro.centralkitchen.ui.activity.FeedBackActivity;
import com.sysatro.centralkitchen.ui.activity.SettingActivity;
import com.sysatro.centralkitchen.utils.net.NetInterface;
import com.sysatro.centralkitchen.utils.net.NetUtil;
import com.sysatro.centralkitchen.vo.UserVO;

import java.util.HashMap;
import java.util.Map;

import retrofit.Call;
import retrofit.Response;

/**
 * 我的页面：账号信息、修改密码、反馈建议、设置
 */
public class MeFragment extends Fragment implements View.OnClickListener {

    private TextView userName;
    private TextView company;
    private TextView role;
    //修改密码、反馈建议
    private RelativeLayout changePw;
    private RelativeLayout feedBack;
    //设置
    private ImageView setting;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout parameters from XML are not resolved
        // against the container.
        View view = inflater.inflate(R.layout.fragment_me, null);
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        userName = (TextView) view.findViewById(R.id.meFragment_UserName_TextView);
        company = (TextView) view.findViewById(R.id.meFragment_MenuItem_Company_Value_TextView);
        role = (TextView) view.findViewById(R.id.meFragment_MenuItem_Role_Value_TextView);
        changePw = (RelativeLayout) view.findViewById(R.id.meFragment_MenuItem_ChangePw_RelativeLayout);
        feedBack = (RelativeLayout) view.findViewById(R.id.meFragment_MenuItem_FeedBack_RelativeLayout);
        setting = (ImageView) view.findViewById(R.id.meFragment_Setting_ImageView);
    }

    private void initData() {
        changePw.setOnClickListener(this);
        feedBack.setOnClickListener(this);
        setting.setOnClickListener(this);
        // Shows the stored user at once so the screen is not blank while the request runs.
        // getmUserVO must be non-null here and in getAccountInfo.
        showAccount(ProjectApp.getInstance().getmUserVO());
        getAccountInfo();
    }

    /**
     * 获取账号信息
     */
    private void getAccountInfo() {
        // A new service proxy is created from the shared Retrofit client on every call.
        AccountInfoService accountInfoService = ProjectApp.getInstance().getRetrofitApi(AccountInfoService.class);
        Map<String, String> map = new HashMap<>();
        map.put("ACCOUNT_ID", ProjectApp.getInstance().getmUserVO().getAccountID());
        map.put("TOKEN", ProjectApp.getInstance().getmUserVO().getToken());
        Call<UserVO> accountInfoCall = accountInfoService.getAccountInfo(NetUtil.getMap(map));
        // enqueue sends the request asynchronously, and the response reaches the complete callback
        // wrapped by NetInterface.
        accountInfoCall.enqueue(new NetInterface<UserVO>(getActivity(), new NetInterface.INetComplete<UserVO>() {
            @Override
            public void complete(Response<UserVO> response) {
                // Only a body with code 0 and a non-null result replaces the display; otherwise
                // the earlier values stay.
                if (response.body() != null && response.body().getCode() == 0 && response.body().getResultObject() != null) {
                    // The fresh UserVO only updates the views; the user stored in ProjectApp is
                    // not replaced.
                    showAccount(response.body().getResultObject());
                }
            }
        }));
    }

    private void showAccount(UserVO userVO) {
        userName.setText(userVO.getAccountName());
        company.setText(userVO.getCompanyName());
        role.setText(userVO.getRoleName());
    }

    @Override
    public void onClick(View v) {
        // Ids not listed here fall through and do nothing.
        switch (v.getId()) {
            case R.id.meFragment_MenuItem_ChangePw_RelativeLayout:     //修改密码
                startActivity(new Intent(getActivity(), ChangePwActivity.class));
                break;
            case R.id.meFragment_MenuItem_FeedBack_RelativeLayout:     //反馈建议
                startActivity(new Intent(getActivity(), FeedBackActivity.class));
                break;
            case R.id.meFragment_Setting_ImageView:     //设置
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
        }
    }
}
