/*
 * Shows an office menu with a settings button and three statistics or monitoring entries.
 * onCreateView inflates the layout, initView looks up the four views and initData registers this
 * fragment as their click listener. onClick dispatches on the view id and opens settings directly.
 * Each of the other three entries opens its screen only if Utils.containsPermission reports the
 * named permission; otherwise it shows a toast.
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

import com.sysatro.centralkitchen.R;
import com.sysatro.centralkitchen.ui.activity.ManuscriptMonitorActivity;
import com.sysatro.centralkitchen.ui.activity.SettingActivity;
import com.sysatro.centralkitchen.ui.activity.UnitStatisticalActivity;
import com.sysatro.centralkitchen.ui.activity.UserStatisticalActivity;
import com.sysatro.centralkitchen.utils.ToastUtils;
import com.sysatro.centralkitchen.utils.Utils;

public class OfficeFragment extends Fragment implements View.OnClickListener{

    //统计与监控菜单项
    private RelativeLayout unitStatistical;
    private RelativeLayout userStatistical;
    private RelativeLayout instockMonitor;
    //设置
    private ImageView setting;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_office,null);
        initView(view);
        initData();
        return view;
    }

    /**
     * Only looks up the views; listeners are attached afterwards in initData, so this must run
     * first.
     */
    private void initView(View view){
        setting = (ImageView)view.findViewById(R.id.officeFragment_Setting_ImageView);
        unitStatistical = (RelativeLayout)view.findViewById(R.id.officeFragment_MenuItem_UnitStatistical_RelativeLayout);
        userStatistical = (RelativeLayout)view.findViewById(R.id.officeFragment_MenuItem_UserStatistical_RelativeLayout);
        instockMonitor = (RelativeLayout)view.findViewById(R.id.officeFragment_MenuItem_InstockMonitor_RelativeLayout);
    }

    private void initData(){
        setting.setOnClickListener(this);
        unitStatistical.setOnClickListener(this);
        userStatistical.setOnClickListener(this);
        instockMonitor.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids other than the four registered views fall through the switch and are ignored.
        switch (v.getId()){
            case R.id.officeFragment_Setting_ImageView:     //设置
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.officeFragment_MenuItem_UnitStatistical_RelativeLayout:   //单位统计
                // The permission is checked by its display name, so this string must match what
                // Utils.containsPermission looks up for the unit statistics screen.
                if(Utils.containsPermission(getActivity(),"单位稿件统计"))
                    startActivity(new Intent(getActivity(), UnitStatisticalActivity.class));
                else
                    ToastUtils.showToast("您未获得该权限");
                break;
            case R.id.officeFragment_MenuItem_UserStatistical_RelativeLayout:   //个人统计
                // Same check for the per-person workload statistics screen, using its own
                // permission name.
                if(Utils.containsPermission(getActivity(),"人员工作量统计"))
                    startActivity(new Intent(getActivity(), UserStatisticalActivity.class));
                else
                    ToastUtils.showToast("您未获得该权限");
                break;
            case R.id.officeFragment_MenuItem_InstockMonitor_RelativeLayout:    //稿件入库监控
                // Same check for the manuscript storage monitoring screen.
                if(Utils.containsPermission(getActivity(),"稿件入库监控"))
                    startActivity(new Intent(getActivity(),ManuscriptMonitorActivity.class));
                else
                    ToastUtils.showToast("您未获得该权限");
                break;
        }
    }
}
