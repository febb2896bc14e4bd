/*
 * Shows one manuscript's details for the article_id passed in the launching intent. initView binds
 * the title bar, the text fields, a JavaScript-enabled WebView and the access and attachment
 * lists. initDataContent posts the account ID, article ID and token through Retrofit and fills
 * those views from the MndetailBean result. When the HTML body finishes loading, an injected
 * script makes each image call JsImageInterface, which hands the tapped URL and the full image
 * list to a Handler that opens ShowWebImageActivity. The edit icon opens NewManuscriptActivity
 * under request code 1, and an OK return reloads the details.
 */
package com.sysatro.centralkitchen.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sysatro.centralkitchen.R;
import com.sysatro.centralkitchen.common.ProjectApp;
import com.sysatro.centralkitchen.services.SearchMndetailService;
import com.sysatro.centralkitchen.ui.adapter.AccessAdapter;
import com.sysatro.centralkitchen.ui.adapter.AttachmentdownListAdapter;
import com.sysatro.centralkitchen.utils.ToastUtils;
import com.sysatro.centralkitchen.utils.Utils;
import com.sysatro.centralkitchen.utils.net.NetInterface;
import com.sysatro.centralkitchen.utils.net.NetUtil;
import com.sysatro.centralkitchen.vo.MndetailBean;
import com.sysatro.centralkitchen.widget.LoadingDialogInstance;
import com.sysatro.centralkitchen.widget.NestInScrollViewListView;
import com.sysatro.centralkitchen.widget.TitleLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Call;
import retrofit.Response;

//稿件详情
public class ManuscriptDetailsActivity extends BaseActivity {
	private WebView mWeb_content;
	private TextView mTx_libname;
	private TextView mTx_title;
	private TextView mTx_summary;
	private TextView mTx_authorname;
	private TextView mTx_editorname;
	private TextView mTx_soure_type;
	private TextView mTx_subtitle;
	private TextView mTx_keyword;
	/**
	 * Read from the "article_id" extra at the end of initView and sent as ARTICLE_ID, so
	 * initDataContent depends on initView having run first.
	 */
	private String article_id;

	private AccessAdapter accessAdapter;
	private ListView mList_access;
	/**
	 * Starts empty so the adapter has a list before any response arrives; initDataContent later
	 * replaces this reference and passes the new list in through setData.
	 */
	private List<MndetailBean.AccessVo> accessvolist = new ArrayList<MndetailBean.AccessVo>();

	private AttachmentdownListAdapter downFileAdapter;
	private NestInScrollViewListView downFileListView;
	private ArrayList<MndetailBean.Attach_object> downFileVos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Binds every view and adapter before any data arrives, because the response callback in
	 * initDataContent writes straight into these fields.
	 */
	@SuppressLint("JavascriptInterface") @Override
	protected void initView() {
		setContentView(R.layout.activity_manuscript_details);
		initTitleLayout();
		
		mTx_libname = (TextView) findViewById(R.id.tx_libname);
		mTx_title = (TextView) findViewById(R.id.tx_title);
		mTx_summary = (TextView) findViewById(R.id.tx_summary);
		mTx_authorname = (TextView) findViewById(R.id.tx_authorname);
		mTx_editorname = (TextView) findViewById(R.id.tx_editorname);
		mTx_soure_type = (TextView) findViewById(R.id.tx_soure_type);
		mTx_subtitle = (TextView) findViewById(R.id.tx_subtitle);
		mTx_keyword = (TextView) findViewById(R.id.tx_keyword);

		// JavaScript is enabled and the "imagelistner" bridge is registered here because the
		// script injected after each page load calls window.imagelistner.openImage.
		mWeb_content = (WebView) findViewById(R.id.web_content);
		// 设置WebView运行JAVASCRIPY
		mWeb_content.getSettings().setJavaScriptEnabled(true);
		// 进行js控件的声明
		mWeb_content.addJavascriptInterface(new JsImageInterface(mContext),
				"imagelistner");
		// 设置WebViewCilent,通过向WebViewClient类中传入一个我们已经定义好的MyWebViewClient类的实例,
		
		mWeb_content.setWebViewClient(new MyWebViewClient());
		mList_access = (ListView) findViewById(R.id.list_access);

		downFileListView = (NestInScrollViewListView) findViewById(R.id.ManuscriptDetailsActivity_Message_UpLoadFile_ListView);
		downFileAdapter = new AttachmentdownListAdapter(mContext);
		downFileVos = new ArrayList<MndetailBean.Attach_object>();
		downFileListView.setAdapter(downFileAdapter);

		accessAdapter = new AccessAdapter(mContext, accessvolist);
		mList_access.setAdapter(accessAdapter);

		// The take-info section is visible only when Utils.containsPermission finds this named
		// permission; otherwise GONE removes it from the layout entirely.
		if (Utils.containsPermission(this, "查看稿件取用信息")) {
			findViewById(R.id.ManuscriptDetailsActivity_TakeInfo_View)
					.setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.ManuscriptDetailsActivity_TakeInfo_View)
					.setVisibility(View.GONE);
		}

		article_id = getIntent().getStringExtra("article_id");
	}
	
	private void initTitleLayout() {
		mTitleLayout = (TitleLayout) findViewById(R.id.titleLayout);
		mTitleLayout.setTitle("稿件详情");
		mTitleLayout.setBackClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackClick(v);
			}
		});
		// The edit icon is added only when the launcher passed manuscript_isedit as true; the
		// default of false leaves a title bar with just the back action.
		boolean isedit = getIntent().getBooleanExtra("manuscript_isedit",
				false);
		if (isedit) {
			ImageView send = new ImageView(this);
			send.setImageResource(R.drawable.icon_manuscriptdit);
			send.setPadding(15, 15, 15, 15);
			send.setLayoutParams(new ViewGroup.LayoutParams(
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
					android.view.ViewGroup.LayoutParams.MATCH_PARENT));
			send.setBackgroundDrawable(null);

			mTitleLayout.setMultiOptionsClickListener(send, new View.OnClickListener(){
				@Override
					public void onClick(View v) {
					
					// Request code 1 is the value onActivityResult checks before reloading; the
					// same article_id is forwarded with manuscript_isedit set to true.
					startActivityForResult(
							new Intent(mContext, NewManuscriptActivity.class)
									.putExtra(
											"article_id",
											getIntent()
													.getStringExtra(
															"article_id"))
									.putExtra("manuscript_isedit",
											true), 1);
				}
			});
		}
	}

	/**
	 * 对图片进行添加点击事件的js代码
	 */
	private void addImageClickListner() {
		// 这段js函数的功能就是，遍历所有的img几点，并添加onclick函数，返回的是点击的图片的地址src
		mWeb_content
				.loadUrl("javascript:(function(){"
						+ "var objs = document.getElementsByTagName(\"img\");"
						+ "var imgScr=\"\";"
						+ "for(var i=0;i<objs.length;i++){"
						+ "objs[i].onclick=function(){"
						+ "window.imagelistner.openImage(this.src,imgScr);"
						+ "};"
						+ "imgScr = imgScr + objs[i].src + \"+\"; "
						+ "}"
						+ "})()");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		 // Only a RESULT_OK return from the edit screen started with code 1 triggers a fresh
		 // fetch; a cancelled edit keeps the content already shown.
		 if(requestCode==1&& resultCode == RESULT_OK){
				initDataContent();
			}
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	protected void initDataContent() {
		SearchMndetailService mService = ProjectApp.getInstance()
				.getRetrofitApi(SearchMndetailService.class);
		Map<String, String> map = new HashMap<String, String>();
		map.put("ACCOUNT_ID", ProjectApp.getInstance().getmUserVO()
				.getAccountID());
		map.put("ARTICLE_ID", article_id);
		map.put("TOKEN", ProjectApp.getInstance().getmUserVO().getToken());
		// NetUtil.getMap turns the three parameters into the map that getMndetail sends.
		Call<MndetailBean> mCall = mService.getMndetail(NetUtil.getMap(map));
		final LoadingDialogInstance loadingDialogInstance = LoadingDialogInstance
				.getInstance();
		loadingDialogInstance.initView(this, "努力加载中...", null);
		// The dialog is shown before the call is enqueued, and complete dismisses it first,
		// whatever code comes back.
		loadingDialogInstance.showDialog();
		mCall.enqueue(new NetInterface<>(ManuscriptDetailsActivity.this,
				new NetInterface.INetComplete<MndetailBean>() {
					@Override
					public void complete(Response<MndetailBean> response) {
						LoadingDialogInstance.getInstance().dismissDialog();
						MndetailBean mBean = response.body();
						// Code 0 means success; any other code only shows the server message as a
						// toast and leaves the views unchanged.
						if (mBean.getCode() == 0) {
							MndetailBean.Mndetail result_object = mBean.getResult_object();
							mTx_libname.setText(result_object.getLibaray_name());
							mTx_title.setText(result_object.getArticle_title());
							mTx_summary
									.setText(result_object.getArticle_summary());
							mTx_authorname.setText(result_object
									.getAuthor_account_name());
							// The source description and the source link are joined with no
							// separator between them.
							mTx_soure_type.setText(result_object
									.getSource_type_desc()
									+ result_object.getSource_link());
							// The HTML body is loaded with no base URL; once it finishes,
							// MyWebViewClient.onPageFinished injects the image click script.
							mWeb_content.loadDataWithBaseURL(null,
									result_object.getContent(), "text/html",
									"utf-8", null);
							mTx_editorname.setText(result_object
									.getEditor_account_name());
							mTx_subtitle.setText(result_object
									.getArticle_subtitle());
							mTx_keyword.setText(result_object.getKeyword());

							accessvolist = result_object.getAccess_list();

							accessAdapter.setData(accessvolist);
							accessAdapter.notifyDataSetChanged();

							downFileVos = result_object.getAttach_list();
							if (downFileVos != null && downFileVos.size() > 0) {
								downFileAdapter.setData(downFileVos);
								downFileAdapter.notifyDataSetChanged();

							} else {
								// 附件已全部删除时清空列表
								downFileAdapter.setData(downFileVos);
							}
						} else {
							ToastUtils.showToast(mContext, mBean.getMessage());
						}
					}

				}));

	}

	/**
	 * Created as a field, so it is bound to the main thread that constructs the activity;
	 * openImage runs on the WebView's JavaScript thread and reaches startActivity only through
	 * this handler.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Message 1 carries the tapped URL under "img" and the image list under "imagelist",
			// forwarded as the "image" and "imagelist" extras.
			case 1:
				Intent intent = new Intent();
				Bundle data = msg.getData();
				intent.putExtra("image", data.getString("img"));
				intent.putExtra("imagelist", data.getStringArray("imagelist"));
				intent.setClass(mContext, ShowWebImageActivity.class);
				startActivity(intent);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	// 继承自Object类
	public class JsImageInterface {

		private Context context;

		/**
		 * 实例化一个对象
		 */
		public JsImageInterface(Context context) {
			this.context = context;
		}

		/**
		 * 点击显示大图
		 * 
		 * @param imgurl
		 */
		@JavascriptInterface
		public void openImage(String imgurl, String imglist) {
			Message msg = new Message();
			Bundle data = new Bundle();
			data.putString("img", imgurl);

			// The script appends "+" after every src, so "a.jpg+b.jpg+" splits to {"a.jpg",
			// "b.jpg"} because String.split drops the trailing empty piece; each onclick reads the
			// shared imgScr at click time, so the list covers every image on the page.
			String[] split = imglist.split("[+]");
			data.putStringArray("imagelist", split);
			msg.setData(data);
			// The value 1 matches the only case the handler acts on.
			msg.what = 1;
			handler.sendMessage(msg);
		}

	}

	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) { // 重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
			// Returns the superclass result, so link clicks get no special handling here.
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Each finished load re-runs the injection, because the img elements must be in the
			// DOM before the script can attach onclick handlers to them.
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageFinished(view, url);
			// 添加js代码
			addImageClickListner();

		}

		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {

			super.onReceivedError(view, errorCode, description, failingUrl);
		}

	}

}
