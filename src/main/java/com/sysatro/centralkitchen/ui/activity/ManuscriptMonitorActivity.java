/*
 * Fetches manuscript in-stock monitoring data for the logged-in account and shows it in a
 * StackedCard inside the card layout. initDataContent and the title-bar refresh icon both go
 * through queryInfo, which stamps the request time, shows a loading dialog and posts account ID
 * and token through Retrofit. The first non-empty result builds the card and calls init, and later
 * non-empty results reuse that card through reShow. A non-zero code or an empty list only produces
 * a toast, and the empty case also hides the card area.
 */
package com.sysatro.centralkitchen.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sysatro.centralkitchen.R;
import com.sysatro.centralkitchen.common.ProjectApp;
import com.sysatro.centralkitchen.services.OfficeService;
import com.sysatro.centralkitchen.utils.LogUtil;
import com.sysatro.centralkitchen.utils.ToastUtils;
import com.sysatro.centralkitchen.utils.net.NetInterface;
import com.sysatro.centralkitchen.utils.net.NetUtil;
import com.sysatro.centralkitchen.vo.ManuscriptMonitorVO;
import com.sysatro.centralkitchen.widget.LoadingDialogInstance;
import com.sysatro.centralkitchen.widget.TitleLayout;
import com.sysatro.centralkitchen.widget.chart.StackedCard;

import java.util.HashMap;
import java.util.Map;

import retrofit.Call;
import retrofit.Response;

// 稿件入库查询
public class ManuscriptMonitorActivity extends BaseActivity {

	private StackedCard mStackedCard;
	private ManuscriptMonitorVO manuscriptMonitorVO;
	private ImageView refreshImageView;
	/**
	 * Time in milliseconds of the last queryInfo call; the refresh icon compares against it.
	 */
	private long mClickTime = 0;
	private final int INTERVAL_CLICK_TIME = 3000;
	/**
	 * Set true in initView and cleared only after non-empty data is shown, so an empty first
	 * response leaves it true and the next non-empty one still calls init.
	 */
	private boolean isFirst = false;
	@Override
	protected void initView() {
		setContentView(R.layout.activity_manuscriptmonitor);
		isFirst = true;
		initTitleLayout();
	}
		
	@Override
	protected void initDataContent() {
		queryInfo();
	}
	private void initTitleLayout() {
		mTitleLayout = (TitleLayout) findViewById(R.id.titleLayout);
		mTitleLayout.setTitle("稿件入库查询");
		mTitleLayout.setBackClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackClick(v);
			}
		});
		refreshImageView = new ImageView(this);
		refreshImageView.setImageResource(R.drawable.officeactivity_refresh_icon);
		mTitleLayout.setMultiOptionsClickListener(refreshImageView, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps within INTERVAL_CLICK_TIME of the last query are ignored: a query at 10000
				// ms blocks a tap at 12000 (2000 < 3000) but allows one at 13000.
				if (System.currentTimeMillis() - mClickTime >= INTERVAL_CLICK_TIME) {
					queryInfo();
					}
				}
			});
	}
	private void queryInfo(){
		// Stamped before the request is sent, so the 3-second window counts from the initial load
		// as well as from refreshes.
		mClickTime = System.currentTimeMillis();
		final LoadingDialogInstance loadingDialogInstance = LoadingDialogInstance.getInstance();
		loadingDialogInstance.initView(ManuscriptMonitorActivity.this, "请稍候...", null); loadingDialogInstance.showDialog();
		OfficeService officeService = ProjectApp.getInstance().getRetrofitApi(OfficeService.class);
		Map<String, String> map = new HashMap<String, String>();
		map.put("ACCOUNT_ID", ProjectApp.getInstance().getmUserVO().getAccountID());
		map.put("TOKEN", ProjectApp.getInstance().getmUserVO().getToken());
		Call<ManuscriptMonitorVO> mCall = officeService.getManuscriptMonitorList(NetUtil.getMap(map));
		mCall.enqueue(new NetInterface<>(ManuscriptMonitorActivity.this,new NetInterface.INetComplete<ManuscriptMonitorVO>() {
			@Override
			public void complete(Response<ManuscriptMonitorVO> response) {
				loadingDialogInstance.dismissDialog();
				LogUtil.i(String.valueOf(response.body()));
				// Only a present body with a non-zero code counts as failure; a null body falls
				// into the else branch and then takes the empty-data path.
				if (response.body() != null && response.body().getCode() != 0) {
					LogUtil.e(response.body().getMessage());
					ToastUtils.showToast("查询稿件入库状态失败!");
				}else {
					manuscriptMonitorVO = response.body();
					if (manuscriptMonitorVO != null && manuscriptMonitorVO.getInstockMonitorList() != null&& manuscriptMonitorVO.getInstockMonitorList().size() > 0) {
						// The card is built once, from the first data and the refresh icon; later
						// responses go to reShow instead of rebuilding it.
						if (mStackedCard == null) {
							mStackedCard = new StackedCard(
									(RelativeLayout) findViewById(R.id.manuscriptMonitorActivity_card_RelativeLayout),
									ManuscriptMonitorActivity.this,
									manuscriptMonitorVO,
									refreshImageView);}
						if (isFirst == true) {
							mStackedCard.init();
						}else {
							mStackedCard.reShow(manuscriptMonitorVO);
						}
						isFirst = false;
					}else{
						LogUtil.i("数据为空!");
						ToastUtils.showToast("稿件入库状态查询数据为空!");
						// INVISIBLE hides the card area but keeps the space it takes in the
						// layout.
						findViewById(R.id.manuscriptMonitorActivity_card_RelativeLayout).setVisibility(View.INVISIBLE);
					}
				}
			}
		}));
	}
	
}
