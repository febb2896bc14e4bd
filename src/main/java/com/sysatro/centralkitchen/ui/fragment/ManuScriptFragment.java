/*
 * Shows the current account's manuscripts for one article type, with a local title filter,
 * pull-to-refresh and loading of further pages at the bottom. onCreateView builds the views and
 * then shows the list saved by the last successful refresh. refreshData fetches the first page,
 * then replaces and saves the list. bottomLoadData asks for page loadPageId and appends it. The
 * shared flags isquery and isbottomstop decide whether the footer row shows, which list a tap
 * indexes and whether reaching the bottom loads more. Tapping a row opens its details, and the
 * type dialog switches article_type and refreshes.
 */
package com.sysatro.centralkitchen.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sysatro.centralkitchen.R;
import com.sysatro.centralkitchen.common.ProjectApp;
import com.sysatro.centralkitchen.services.MnlistService;
import com.sysatro.centralkitchen.ui.activity.ManuscriptDetailsActivity;
import com.sysatro.centralkitchen.ui.activity.QueryManuscriptActivity;
import com.sysatro.centralkitchen.ui.activity.SettingActivity;
import com.sysatro.centralkitchen.ui.adapter.ManuscriptAdapter;
import com.sysatro.centralkitchen.ui.dialog.SingleChoiceDialog;
import com.sysatro.centralkitchen.utils.ToastUtils;
import com.sysatro.centralkitchen.utils.Utils;
import com.sysatro.centralkitchen.utils.net.NetInterface;
import com.sysatro.centralkitchen.utils.net.NetUtil;
import com.sysatro.centralkitchen.vo.Mnlistbean;
import com.sysatro.centralkitchen.widget.ClearEditText;
import com.sysatro.centralkitchen.widget.LoadingDialogInstance;
import com.sysatro.centralkitchen.widget.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Call;
import retrofit.Response;

public class ManuScriptFragment extends Fragment implements View.OnClickListener {
	private ClearEditText mEdit_query;
	private TextView mtxTypeManuScriptFragment;
	private ListView manuscriptfragment_ListView;
	private SingleChoiceDialog<String> singleChoiceDialogType;
	/**
	 * Full list shown through mnadapter; a successful refresh replaces it with the server's first
	 * page.
	 */
	ArrayList<Mnlistbean.Article_object> mnlist = new ArrayList<Mnlistbean.Article_object>();
	/**
	 * Manuscripts whose title contains the search text; rebuilt from mnlist on every text change.
	 */
	List<Mnlistbean.Article_object> querylist = new ArrayList<>();
	private ManuscriptAdapter mnadapter;
	private PullToRefreshView pullTo_manuscript;
	private View mNewsListFooterView;
	List<String> typelist = new ArrayList<String>();
	private LinearLayout bottom_loading_ll;
	private TextView bottom_loadfail_tv;
	/**
	 * Page number sent as PAGE_ID by the next bottom load. For example, after a refresh it is 2;
	 * if the reply reports pageId "2", the next load asks for 3.
	 */
	private int loadPageId = 2;
	/**
	 * ARTICLE_TYPE sent with every request; the type dialog sets it to "M", "C" or "VA".
	 */
	private String article_type = "M";
	/**
	 * True while the search box holds text and the filtered adapter is on the list; it picks the
	 * list that a tapped row indexes and keeps the footer hidden after a refresh.
	 */
	private boolean isquery;
	/** Set while a bottom load is running and after the last page, so a stop at the bottom loads nothing. */
	private boolean isbottomstop;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_manuscript, null);
		initview(view);
		initdate();
		return view;

	}

	private void initdate() {
		// 先显示上次保存的稿件列表
		ArrayList<Mnlistbean.Article_object> loadVOList = (ArrayList<Mnlistbean.Article_object>) Mnlistbean
				.loadVOList(Mnlistbean.dataFileName());
		if (loadVOList != null) {
			mnlist = loadVOList;
			mnadapter.setData(mnlist);
			mnadapter.notifyDataSetChanged();
		}
		// The order must match positions 0 to 2 in the type dialog's switch, which maps them to
		// "M", "C" and "VA".
		typelist.add("我的");
		typelist.add("图文");
		typelist.add("音视频");

	}

	private void initview(View view) {
		pullTo_manuscript = (PullToRefreshView) view
				.findViewById(R.id.pull_to_refresh);
		view.findViewById(R.id.manuScriptFragment_Setting_ImageView)
				.setOnClickListener(this);
		mEdit_query = (ClearEditText) view.findViewById(R.id.edit_query);
		// Filters only the loaded mnlist with a case-sensitive substring match on the title; rows
		// with a null title never match. For example, typing "会议" keeps only titles containing it,
		// and the footer is hidden so no paging happens during a search.
		mEdit_query.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
				String query = s.toString();
				querylist.clear();
				// 如果EditText内容为空，恢复显示完整列表
				if (query.length() == 0) {
					manuscriptfragment_ListView.setAdapter(mnadapter);
					isquery = false;
					mNewsListFooterView.setVisibility(View.VISIBLE);
					return;
				}
				for (Mnlistbean.Article_object mnlistbean : mnlist) {

					if (mnlistbean.getArticle_title() != null
							&& mnlistbean.getArticle_title().contains(query)) {
						querylist.add(mnlistbean);
					}
				}
				// A new adapter over querylist is set on each change, so positions in the list
				// then index querylist.
				manuscriptfragment_ListView.setAdapter(new ManuscriptAdapter(
						getActivity(), querylist));
				mNewsListFooterView.setVisibility(View.GONE);
				isquery = true;
			}
		});
		view.findViewById(R.id.text_querymore).setOnClickListener(this);
		mtxTypeManuScriptFragment = (TextView) view
				.findViewById(R.id.txTypeManuScriptFragment);
		view.findViewById(R.id.lyTypeManuScriptFragment).setOnClickListener(
				this);
		manuscriptfragment_ListView = (ListView) view
				.findViewById(R.id.manuscriptfragment_ListView);
		mnadapter = new ManuscriptAdapter(getActivity(), mnlist);
		manuscriptfragment_ListView.setAdapter(mnadapter);
		manuscriptfragment_ListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Mnlistbean.Article_object articleObject;
						// Positions refer to whichever adapter is set, so a filtered list is read
						// from querylist and the full list from mnlist.
						if (isquery && querylist.size() > position) {
							articleObject = querylist.get(position);
						} else {
							// The footer row has no manuscript.
							if (isquery || position >= mnlist.size())
								return;
							articleObject = mnlist.get(position);
						}
						// 如果EditText处于编辑状态则隐藏软键盘
						InputMethodManager imm = (InputMethodManager) getActivity()
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						if (imm.isActive()) {
							imm.hideSoftInputFromWindow(
									mEdit_query.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

						}
						// 获取articleid参数
						String articleid = articleObject.getArticle_id();

						boolean isdit = false;
						// An edit flag of "1" opens the details screen in edit mode through the
						// manuscript_isedit extra.
						if (articleObject.getEdit_flag().equals("1")) {
							isdit = true;
						}

						startActivity(new Intent(getActivity(),
								ManuscriptDetailsActivity.class).putExtra(
								"article_id", articleid).putExtra(
								"manuscript_isedit", isdit));
					}
				});
		// Pulling the header refetches the first page without the loading dialog, since the header
		// shows its own progress.
		pullTo_manuscript.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				refreshData(false);

			}
		});
		// The first fetch shows a blocking loading dialog. The request is asynchronous, so its
		// result arrives after this method has gone on to create the footer.
		refreshData(true);
		mNewsListFooterView = View.inflate(getActivity(),
				R.layout.listview_loading_footerview, null);
		manuscriptfragment_ListView.addFooterView(mNewsListFooterView);
		// Twenty items make a full page, so fewer means nothing more to load and the footer stays
		// hidden.
		if (mnlist.size() < 20) {
			mNewsListFooterView.setVisibility(View.GONE);
		} else {
			mNewsListFooterView.setVisibility(View.VISIBLE);
		}
		bottom_loading_ll = (LinearLayout) mNewsListFooterView
				.findViewById(R.id.bottom_loading_ll);
		bottom_loadfail_tv = (TextView) mNewsListFooterView
				.findViewById(R.id.bottom_loading_fail);
		// The same text view shows the last-page notice, so tapping it then also requests
		// loadPageId again.
		bottom_loadfail_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!Utils.CheckNetworkConnection(getActivity())) {
					ToastUtils.showToast("没有开启网络");
					bottom_loadfail_tv.setVisibility(View.VISIBLE);
					bottom_loading_ll.setVisibility(View.GONE);
				} else {
					bottomLoadData();
				}
			}
		});
		manuscriptfragment_ListView
				.setOnScrollListener(new AbsListView.OnScrollListener() {
					@Override
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {
						switch (scrollState) {
						case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
							// getCount includes the footer row, so this fires only when the footer
							// itself has scrolled into view. Paging is skipped while the search
							// box holds any non-blank text, while a page is loading and after the
							// last page.
							if (view.getLastVisiblePosition() == view.getCount() - 1
									&& mEdit_query.getText().toString().trim()
											.equals("") && !isbottomstop) {
								bottomLoadData();

							}
							break;
						}
					}

					@Override
					public void onScroll(AbsListView view, int firstVisibleItem,
							int visibleItemCount, int totalItemCount) {

					}
				});
	}

	/**
	 * Raises isbottomstop before the request so that further bottom stops cannot start a second
	 * load, and shows the spinner row in the footer.
	 */
	private void bottomLoadData() {
		isbottomstop = true;
		mNewsListFooterView.setVisibility(View.VISIBLE);
		bottom_loadfail_tv.setVisibility(View.GONE);
		bottom_loading_ll.setVisibility(View.VISIBLE);
		// 得到稿件列表接口
		MnlistService mnlistService = ProjectApp.getInstance()
				.getRetrofitApi(MnlistService.class);
		// 封装请求参数

		Map<String, String> mnlistMap = new HashMap<String, String>();
		mnlistMap.put("ACCOUNT_ID",
				ProjectApp.getInstance().getmUserVO().getAccountID());
		// The page number is sent as text; refreshData omits this key.
		mnlistMap.put("PAGE_ID", loadPageId + "");
		mnlistMap.put("ARTICLE_TYPE", article_type);
		mnlistMap.put("TOKEN",
				ProjectApp.getInstance().getmUserVO().getToken());
		Call<Mnlistbean> mnlistCall = mnlistService
				.getMnlist(NetUtil.getMap(mnlistMap));
		mnlistCall.enqueue(new NetInterface<Mnlistbean>(getActivity(),
				new NetInterface.INetComplete<Mnlistbean>() {
					@Override
					public void complete(Response<Mnlistbean> response) {
						Mnlistbean mnlistbean = response.body();
						// 获得列表成功
						if (mnlistbean.getCode() == 0
								&& mnlistbean.getResult_object()
								.getArticle_list() != null) {
							// 记录下次加载是第几页
							loadPageId = Integer.parseInt(mnlistbean
									.getResult_object().getPageId()) + 1;
							List<Mnlistbean.Article_object> articles = mnlistbean
									.getResult_object().getArticle_list();
							// 追加本次取到的稿件列表，并重新加载显示出来
							mnadapter.addData(articles);
							mnadapter.notifyDataSetChanged();
							// 如果这次加载回来的记录条数没有满，提示已加载到最后一页
							isbottomstop = articles.size() < 20;
							if (articles.size() < 20) {
								bottom_loading_ll.setVisibility(View.GONE);
								bottom_loadfail_tv.setVisibility(View.VISIBLE);
								bottom_loadfail_tv.setText("已加载到最后一页");
							}
						}
						// 获得列表失败
						else {
							ToastUtils.showToast("获取稿件列表失败");
							// A reply with a failure code clears the flag, so a later bottom stop
							// or a tap on the failure text can retry.
							isbottomstop = false;
							bottom_loadfail_tv.setVisibility(View.VISIBLE);
							bottom_loading_ll.setVisibility(View.GONE);
						}
					}
				}) {
			// Transport failures clear the flag as well, then leave the rest of the error handling
			// to NetInterface.
			@Override
			public void onFailure(Throwable throwable) {
				// 请求失败后，再次滑到底部可以重新加载
				isbottomstop = false;
				super.onFailure(throwable);
			}
		});

	}

	/**
	 * Requests without PAGE_ID to get the first page, so the next bottom load starts at page 2.
	 */
	private void refreshData(boolean isshowdialog) {
		// 刷新后下次加载从第二页开始
		loadPageId = 2;
		if (isshowdialog) {
			LoadingDialogInstance instance = LoadingDialogInstance
					.getInstance();
			instance.initView(getActivity(), "正在加载...", null);
			instance.showDialog();
		}
		// 得到稿件列表接口
		MnlistService mnlistService = ProjectApp.getInstance()
				.getRetrofitApi(MnlistService.class);
		// 封装请求参数
		Map<String, String> map = new HashMap<String, String>();
		map.put("ACCOUNT_ID", ProjectApp.getInstance().getmUserVO()
				.getAccountID());
		map.put("ARTICLE_TYPE", article_type);
		map.put("TOKEN", ProjectApp.getInstance().getmUserVO().getToken());
		Call<Mnlistbean> mnlistCall = mnlistService
				.getMnlist(NetUtil.getMap(map));
		mnlistCall.enqueue(new NetInterface<Mnlistbean>(getActivity(),
				new NetInterface.INetComplete<Mnlistbean>() {
					@Override
					public void complete(Response<Mnlistbean> response) {
						// 关闭对话框
						LoadingDialogInstance.getInstance().dismissDialog();
						// 下拉刷新加载数据完成
						pullTo_manuscript.onHeaderRefreshComplete();
						Mnlistbean mnlistbean = response.body();
						// 获得列表成功
						if (mnlistbean.getCode() == 0
								&& mnlistbean.getResult_object()
								.getArticle_list() != null) {
							// 替换绑定下拉列表最新的的数据
							mnlist = mnlistbean.getResult_object()
									.getArticle_list();
							// The new first page replaces the whole list and is saved, so initdate
							// can show it on the next start before the network answers.
							mnadapter.setData(mnlist);
							mnadapter.notifyDataSetChanged();
							// 保存本次取得的列表，以便下次启动时首先读取
							Mnlistbean.saveVOList(mnlist, Mnlistbean
									.dataFileName());

							// 如果这次刷新回来的记录条数没有满，隐藏底部加载栏
							isbottomstop = mnlist.size() < 20;
							// The footer shows only for a full page and only when no search is
							// active; a short page also blocks bottom loading through
							// isbottomstop.
							if (mnlist.size() < 20) {
								mNewsListFooterView.setVisibility(View.GONE);
							} else if (!isquery) {
								// 搜索的时候不显示底部加载栏
								mNewsListFooterView.setVisibility(View.VISIBLE);
							}
						}
						// 获得列表失败
						else {
							// On failure the displayed list and the paging state stay as they
							// were.
							ToastUtils.showToast("获取稿件列表失败");
						}
					}
				}));

	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.manuScriptFragment_Setting_ImageView:
			// 设置界面
			startActivity(new Intent(getActivity(), SettingActivity.class));
			break;
		case R.id.lyTypeManuScriptFragment:
			// 设置查询类型
			if (singleChoiceDialogType != null
					&& singleChoiceDialogType.isShowing()) {
				singleChoiceDialogType.dismiss();
			}
			singleChoiceDialogType = new SingleChoiceDialog<String>(
					getActivity(), typelist, null, R.drawable.bg_dialog);
			singleChoiceDialogType
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// 查询方式
							String type = "";
							// A position outside 0 to 2 leaves the type empty, which differs from
							// every current type and so still triggers a refresh.
							switch (position) {
							case 0:
								type = "M";
								mtxTypeManuScriptFragment.setText("我的");
								break;
							case 1:
								type = "C";
								mtxTypeManuScriptFragment.setText("图文");
								break;
							case 2:
								type = "VA";
								mtxTypeManuScriptFragment.setText("音视频");
								break;
							}
							// 当且仅当前后查询的内容不一样时刷新列表
							if (!article_type.equals(type)) {
								// 清空Edit中的内容
								mEdit_query.setText("");
								bottom_loading_ll.setVisibility(View.VISIBLE);
								bottom_loadfail_tv.setVisibility(View.GONE);
								article_type = type;
								refreshData(true);
							}
							article_type = type;
						}
					});
			singleChoiceDialogType.show();
			break;
		case R.id.text_querymore:
			startActivity(new Intent(getActivity(), QueryManuscriptActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * 返回成功时刷新列表
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any returning screen with RESULT_OK, whatever the request code, reloads the first page
		// with the loading dialog.
		if (resultCode == getActivity().RESULT_OK) {
			refreshData(true);
		}
		super.onActivityResult(requestCode, resultCode, data);

	}
}
