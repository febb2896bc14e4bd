/*
 * Lets a user write a new article or edit an existing one, then publish it to their own library or
 * to a department library. initView wires up the form, the picker dialogs, the attachment list and
 * the voice recorder. initDataContent fills in units, libraries and sources from stored
 * preferences, binds UploadService, loads the article when editing, and starts location updates.
 * Pictures picked from the album go through lanchuploadpic to the bound upload binder, and its
 * results come back through handler to drive the progress counters. Publishing runs getbatch to
 * check the fields and get a batch, then launchuploadfile uploads attachments one by one through
 * the shared position index, and draft posts the article last.
 */
package com.sysatro.centralkitchen.ui.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Paint;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sysatro.centralkitchen.R;
import com.sysatro.centralkitchen.UploadService;
import com.sysatro.centralkitchen.common.ProjectApp;
import com.sysatro.centralkitchen.services.BatchService;
import com.sysatro.centralkitchen.services.DraftService;
import com.sysatro.centralkitchen.services.SearchMndetailService;
import com.sysatro.centralkitchen.services.UploadfileService;
import com.sysatro.centralkitchen.ui.adapter.AttachmentListAdapter;
import com.sysatro.centralkitchen.ui.dialog.SingleChoiceDialog;
import com.sysatro.centralkitchen.utils.Base64Helper;
import com.sysatro.centralkitchen.utils.JsonParser;
import com.sysatro.centralkitchen.utils.SerializeUtil;
import com.sysatro.centralkitchen.utils.SharedPreferenceUtil;
import com.sysatro.centralkitchen.utils.StringUtil;
import com.sysatro.centralkitchen.utils.ToastUtils;
import com.sysatro.centralkitchen.utils.net.NetInterface;
import com.sysatro.centralkitchen.utils.net.NetUtil;
import com.sysatro.centralkitchen.vo.AttachmentVO;
import com.sysatro.centralkitchen.vo.BacthVo;
import com.sysatro.centralkitchen.vo.BaseVO;
import com.sysatro.centralkitchen.vo.CompanyVO;
import com.sysatro.centralkitchen.vo.LibVo;
import com.sysatro.centralkitchen.vo.MndetailBean;
import com.sysatro.centralkitchen.vo.UploadVo;
import com.sysatro.centralkitchen.widget.LoadingDialogInstance;
import com.sysatro.centralkitchen.widget.NestInScrollViewListView;
import com.sysatro.centralkitchen.widget.PicwithCaption;
import com.sysatro.centralkitchen.widget.TitleLayout;
import com.sysatro.centralkitchen.widget.pathlist.ui.PathListViewUI;
import com.sysatro.centralkitchen.widget.sound.AudioRecordButton;
import com.sysatro.centralkitchen.widget.sound.MediaManager;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Call;
import retrofit.Response;

/**
 * 新增稿件或修改稿件
 */
public class NewManuscriptActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Created on first use and then reused. Picking a unit re-filters the library list through
	 * initbankdraft, so the library choice always belongs to the shown unit.
	 */
	SingleChoiceDialog<CompanyVO> pubUnitDialog;// 选择单位的dialog

	/**
	 * Rebuilt on every tap from mlibliststr, because that list changes whenever the unit changes.
	 * Its indices line up one-to-one with mliblist.
	 */
	SingleChoiceDialog<String> singleChoiceDialogbankdraft;
	/**
	 * Built over sourcelist, where index 0 is the original-source entry and index 1 is the
	 * quoted-source entry, as the item handler in onClick expects.
	 */
	SingleChoiceDialog<String> singleChoiceDialogSource;

	private LocationManager locationManager;
	/**
	 * Latest known position, updated by locationListener. draft sends LNG and LAT only when this
	 * is non-null.
	 */
	private Location mLocation;

	/**
	 * Deserialized from preferences. Its order matters because the saved unit index under
	 * CINT_KEY_PUBMESSAGEUNIT points into it.
	 */
	private List<CompanyVO> unit_list;
	private TextView mTx_units;
	private TextView mTx_bankdraft;
	/**
	 * Holds the source link. It is shown only when the quoted source is chosen, and its text is
	 * always sent as SOURCE_LINK.
	 */
	private EditText mTx_sourceexplain;
	private TextView mTx_source;
	private EditText mEd_keyword;
	private EditText mEd_Editoraccountname;
	private EditText mEd_Articletitle;
	private EditText mEd_ArticleSubtitle;
	private EditText mEd_Authoraccountname;
	private EditText mEd_ArticleSummary;
	private EditText mEd_Content;
	private ScrollView mScrollContentNewManuscriptActivity;

	/**
	 * Attachments in the order they were added. The adapter is given this same list, so every add
	 * is followed by notifyDataSetChanged, and launchuploadfile walks it by position.
	 */
	private ArrayList<AttachmentVO> uploadFileVos;// 文件附件列表
	private NestInScrollViewListView uploadFileListView;// 上传文件的ListView
	/**
	 * Maps a file path to true once that attachment has been uploaded. It is created on the first
	 * success and kept across failed publish attempts, so a retry skips files already sent.
	 */
	private Map<String, Boolean> isuploadfile;

	/**
	 * Maps a list position to whether that recording is playing; a missing entry counts as not
	 * playing.
	 */
	private Map<Integer, Boolean> isplaymap = new HashMap<Integer, Boolean>();

	private int uploadcpicnum = 0;// 已上传成功的图片总数
	private int thistimeuploadcpicnum = 0;// 本次上传成功的图片数
	/**
	 * Size of the current upload round (piclist.size() when it starts). For example, with 5
	 * queued, 3 successes and 2 failures give 3+2 == 5, which hides the progress bar and shows the
	 * retry link.
	 */
	private int uploadsucpicnum = 0;// 本次待上传的图片总数
	private int uploadfailpicnum = 0;// 上传失败的图片数
	private TextView mtxuploadSUCPicNumNewManuscriptActivity;// 上传成功
	private TextView mtxuploadFailPicNumNewManuscriptActivity;// 上传失败
	private TextView mtxRetryNewManuscriptActivity;// 重试
	private ProgressBar mPgbarNewManuscriptActivity;
	/**
	 * Container for the success and failure counters, made visible once an upload round actually
	 * starts.
	 */
	private View ly_uploadpicInfoNewManuscriptActivity;

	/**
	 * Empty until a batch is obtained, or until the edited article supplies one. Once set, it is
	 * reused by later picture uploads, attachment uploads and draft.
	 */
	private String batch_id = "";// 批次ID
	private String batch_token = "";// 批次token
	/**
	 * An empty value means no library is chosen, and getbatch then refuses to publish.
	 */
	private String libid = "";// 库ID
	/**
	 * Parallel to mliblist: names for the dialog and objects for the id. initbankdraft fills both
	 * in the same order.
	 */
	private List<String> mlibliststr = new ArrayList<String>();
	private List<LibVo> mliblist = new ArrayList<LibVo>();
	private List<String> sourcelist = new ArrayList<String>();
	/**
	 * Every stored library whose add_auth is "A", across all units. initbankdraft filters it down
	 * to the chosen unit.
	 */
	private List<LibVo> mBeanlist = new ArrayList<LibVo>();

	/**
	 * True while the content or summary field has focus. The ScrollView touch listener returns it,
	 * so the scroll view swallows touches while the user is typing in those fields.
	 */
	private boolean isscroll;// 输入框是否获得焦点
	private boolean isedit;// 是否是修改稿件
	private String article_id;

	/**
	 * content, title, authorname and editorname are snapshots taken in getbatch. draft reads them
	 * after the async batch and attachment steps, so edits made during upload are not sent.
	 */
	private String content;// 文章内容
	private String title;// 标题
	private String authorname;// 作者
	private String editorname;// 编辑

	// 上传回调
	private Handler handler = new Handler() {
		// Receives per-picture results from the upload binder under the key "upload_result". The
		// Handler is created without a looper argument, so it runs on the thread that built the
		// activity and may touch views.
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			// Codes 1, 2, 4 and 9 all count as failure, 5 is a picture success and 6 delivers a
			// batch. A missing key reads as 0, and it and any other code are ignored.
			switch (bundle.getInt("upload_result")) {
			case 1:
				uploadfailed(bundle);
				break;
			case 2:
				uploadfailed(bundle);
				break;
			case 4:
				uploadfailed(bundle);
				break;
			case 5:// 上传图片成功
				uploadcpicnum++;
				thistimeuploadcpicnum++;
				// Every picture in this round succeeded, so neither the progress bar nor the retry
				// link is needed.
				if (thistimeuploadcpicnum == uploadsucpicnum) {
					mtxRetryNewManuscriptActivity.setVisibility(View.GONE);
					mPgbarNewManuscriptActivity.setVisibility(View.GONE);
				}
				mtxuploadSUCPicNumNewManuscriptActivity.setText(String
						.valueOf(uploadcpicnum));
				// Mixed result: when successes plus failures reach the round size, every picture
				// has reported. Example: 4 queued, 1 failed, this fourth report makes 1+3 == 4, so
				// the retry link is shown.
				if (uploadfailpicnum > 0) {
					if ((uploadfailpicnum + thistimeuploadcpicnum) == uploadsucpicnum) {
						mPgbarNewManuscriptActivity.setVisibility(View.GONE);
						mtxRetryNewManuscriptActivity
								.setVisibility(View.VISIBLE);
					}
				}
				break;
			case 6:// 获取批次成功
				// Overwrites the batch with the one the binder obtained, so later attachment
				// uploads and draft use the same batch.
				batch_id = bundle.getString("batch_id");
				batch_token = bundle.getString("batch_token");
				break;
			case 9:
				uploadfailed(bundle);
				break;
			}
		}
	};

	// 待上传及上传失败的图片列表
	private ArrayList<PicwithCaption> piclist = new ArrayList<PicwithCaption>();

	// 上传文件失败
	private void uploadfailed(Bundle bundle) {
		// Requeues the failed picture with its caption in piclist, so the retry link
		// (lanchuploadpic) resends only failures, then applies the same all-reported check as the
		// success path.
		String filepath = bundle.getString("upload_path");
		String caption = bundle
				.getString("upload_caption");
		PicwithCaption picwithCaption = new PicwithCaption(filepath, caption);
		piclist.add(picwithCaption);
		uploadfailpicnum++;
		mtxuploadFailPicNumNewManuscriptActivity.setText(String
				.valueOf(uploadfailpicnum));

		// Example: 3 queued, 2 succeeded earlier, this failure makes 1+2 == 3, so the round is
		// over and retry is offered.
		if (uploadfailpicnum + thistimeuploadcpicnum == uploadsucpicnum) {
			mPgbarNewManuscriptActivity.setVisibility(View.GONE);
			mtxRetryNewManuscriptActivity.setVisibility(View.VISIBLE);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		// Pans the window instead of resizing it when the keyboard opens, so the long form keeps
		// its layout.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.activity_new_manuscript);
		// Read before initTitleLayout and before the author prefill, since both depend on it. It
		// defaults to a new article.
		isedit = getIntent().getBooleanExtra("manuscript_isedit", false);
		initTitleLayout();
		findViewById(R.id.btn_pic).setOnClickListener(this);// 图片库
		mPgbarNewManuscriptActivity = (ProgressBar) findViewById(R.id.progressNewManuscriptActivity);
		findViewById(R.id.btn_units).setOnClickListener(this);// 选择单位
		findViewById(R.id.btn_enclosure).setOnClickListener(this);// 添加附件
		// 下拉框
		mTx_bankdraft = (TextView) findViewById(R.id.tx_bankdraft);
		mTx_source = (TextView) findViewById(R.id.tx_source);
		findViewById(R.id.ly_dictation).setOnClickListener(this);// 语音键盘
		findViewById(R.id.btn_bankdraft).setOnClickListener(this);// 稿库
		findViewById(R.id.btn_source).setOnClickListener(this);// 来源
		findViewById(R.id.btnUploadOwnLibraryNewManuscriptActivity)
				.setOnClickListener(this);// 发布到我的稿库
		findViewById(R.id.btnUploadLibraryNewManuscriptActivity)
				.setOnClickListener(this);// 发布到科室
		mTx_units = (TextView) findViewById(R.id.tx_units);
		mTx_sourceexplain = (EditText) findViewById(R.id.tx_sourceexplain);

		mScrollContentNewManuscriptActivity = (ScrollView) findViewById(R.id.scrollContentNewManuscriptActivity);
		// Returning true while a field has focus consumes the touch, which stops the ScrollView
		// from scrolling under the keyboard.
		mScrollContentNewManuscriptActivity
				.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return isscroll;
					}
				});
		// 开始进行图片上传进度显示的控制
		mtxuploadSUCPicNumNewManuscriptActivity = (TextView) findViewById(R.id.txuploadSUCPicNumNewManuscriptActivity);
		mtxuploadFailPicNumNewManuscriptActivity = (TextView) findViewById(R.id.txuploadFailPicNumNewManuscriptActivity);
		mtxRetryNewManuscriptActivity = (TextView) findViewById(R.id.txRetryNewManuscriptActivity);
		findViewById(R.id.lyContentNewManuscriptActivity).setOnClickListener(
				this);
		// Underlines the retry text so it reads as a link.
		mtxRetryNewManuscriptActivity.getPaint().setFlags(
				Paint.UNDERLINE_TEXT_FLAG);// 设置下划线
		mtxRetryNewManuscriptActivity.setOnClickListener(this);
		mtxRetryNewManuscriptActivity.getPaint().setAntiAlias(true);// 去掉锯齿

		ly_uploadpicInfoNewManuscriptActivity = findViewById(R.id.ly_uploadpicInfoNewManuscriptActivity);
		// 图片上传进度显示控制结束

		// 添加附件信息的
		uploadFileListView = (NestInScrollViewListView) findViewById(R.id.publishMessageActivity_Message_UpLoadFile_ListView);// 带发布的文件附件列表
		// Created here but given its data and attached to the list in initDataContent.
		uploadFileAdapter = new AttachmentListAdapter(this);
		// Only recordings react: names starting with the app name plus "录音" and ending in ".amr".
		// Tapping an idle one plays it and resets the other recordings; tapping a playing one
		// pauses it.
		uploadFileListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							final int position, long id) {
						AttachmentVO attachmentVO = uploadFileVos
								.get(position);
						final ImageView icon = (ImageView) view
								.findViewById(R.id.item_PubMessage_List_ImageView);
						if (attachmentVO
								.getFileName()
								.startsWith(
										getResources().getString(
												R.string.app_name) + "录音")
								&& attachmentVO.getFileName().endsWith(".amr")) {
							// A null entry is treated like false, so the first tap on a recording
							// starts playback.
							if (isplaymap.get(position) == null
									|| !isplaymap.get(position)) {
								icon.setImageResource(R.drawable.btn_recordstop);
								// Marks this row as playing and every other recording row as
								// stopped with the play icon. This keeps at most one recording
								// shown as playing.
								for (int i = 0; i < uploadFileVos.size(); i++) {
									if (i == position) {
										isplaymap.put(i, true);
									} else {
										AttachmentVO attach = uploadFileVos
												.get(i);
										if (attach
												.getFileName()
												.startsWith(
														getResources()
																.getString(
																		R.string.app_name)
																+ "录音")
												&& attach.getFileName()
														.endsWith(".amr")) {
											isplaymap.put(i, false);
											((ImageView) parent.getChildAt(i)
													.findViewById(
															R.id.item_PubMessage_List_ImageView))
													.setImageResource(
															R.drawable.btn_recordplay);
										}
									}
								}
								// When playback ends on its own, the completion listener puts back
								// the play icon and clears the flag for this position.
								MediaManager.playSound(attachmentVO
										.getFilePath(),
										new MediaPlayer.OnCompletionListener() {
											@Override
											public void onCompletion(
													MediaPlayer mp) {
												icon.setImageResource(R.drawable.btn_recordplay);
												isplaymap.put(position, false);
											}
										});
							} else {
								// The item was playing, so it is paused and marked stopped.
								icon.setImageResource(R.drawable.btn_recordplay);
								MediaManager.pause();
								isplaymap.put(position, false);
							}
						}
					}
				});

		// Must exist before the recorder callback and before initDataContent hands it to the
		// adapter.
		uploadFileVos = new ArrayList<AttachmentVO>();

		mEd_keyword = (EditText) findViewById(R.id.editKeywordNewManuscriptActivity);
		mEd_Editoraccountname = (EditText) findViewById(R.id.editEditoraccountnameNewManuscriptActivity);
		mEd_Articletitle = (EditText) findViewById(R.id.editArticletitleNewManuscriptActivity);
		mEd_ArticleSubtitle = (EditText) findViewById(R.id.editArticleSubtitleNewManuscriptActivity);
		mEd_Authoraccountname = (EditText) findViewById(R.id.editAuthoraccountnameNewManuscriptActivity);
		// A new article is prefilled with the signed-in account name. When editing, the field is
		// left for the loaded article's author.
		if (!isedit) {
			mEd_Authoraccountname.setText(ProjectApp.getInstance()
					.getmUserVO().getAccountName());
		}
		mEd_ArticleSummary = (EditText) findViewById(R.id.editArticleSummaryNewManuscriptActivity);
		mEd_Content = (EditText) findViewById(R.id.editContentNewManuscriptActivity);
		// Content and summary share listeners, so isscroll follows whichever of the two holds
		// focus.
		mEd_Content.setOnFocusChangeListener(changeListener);
		mEd_ArticleSummary.setOnFocusChangeListener(changeListener);
		mEd_Content.setOnTouchListener(onTouchListener);
		mEd_ArticleSummary.setOnTouchListener(onTouchListener);

		AudioRecordButton recordButton = (AudioRecordButton) findViewById(R.id.adbtn_recording);
		// Each finished recording becomes an attachment at the end of the list, built from its
		// file path.
		recordButton
				.setAudioFinishRecorderListener(new AudioRecordButton.AudioFinishRecorderListener() {

					@Override
					public void onFinished(int seconds, String filePath) {
						AttachmentVO uploadFileInfos = AttachmentVO
								.GetFileInfo(filePath);
						uploadFileVos.add(uploadFileInfos);
						uploadFileAdapter.notifyDataSetChanged();
					}
				});

	}

	// 将标题初始化
	private void initTitleLayout() {
		// The title text depends on isedit, so this runs only after initView has read it.
		mTitleLayout = (TitleLayout) findViewById(R.id.titleLayout);
		if (isedit) {
			mTitleLayout.setTitle("修改稿件");
		} else {
			mTitleLayout.setTitle("新增稿件");
		}
		mTitleLayout.setBackClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackClick(v);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// One dispatcher for every clickable view registered in initView.
		switch (v.getId()) {
		case R.id.lyContentNewManuscriptActivity:
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			View focusView = getCurrentFocus();
			// Tapping the form background hides the keyboard, but only when some view currently
			// has focus.
			if (imm.isActive() && focusView != null) {
				imm.hideSoftInputFromWindow(focusView
						.getApplicationWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
			break;
		case R.id.btn_units:
			// The listener is reset on each show. The dialog is given the preference key under
			// which the chosen unit index is presumably stored.
			if (pubUnitDialog == null) {
				pubUnitDialog = new SingleChoiceDialog<CompanyVO>(this,
						unit_list, "CINT_KEY_PUBMESSAGEUNIT",
						R.drawable.bg_dialog);
			}
			pubUnitDialog
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> parent, View view,
								int which, long id) {
							// After the unit text changes, initbankdraft filters libraries by the
							// new name and picks the first match, or clears libid if none match.
							mTx_units.setText(unit_list.get(which)
									.getCompanyName());
							initbankdraft(mBeanlist);
						}
					});
			pubUnitDialog.show();
			break;
		case R.id.btn_bankdraft:
			if (singleChoiceDialogbankdraft != null
					&& singleChoiceDialogbankdraft.isShowing()) {
				singleChoiceDialogbankdraft.dismiss();
			}
			// Any open instance is dismissed and a fresh one is built, because mlibliststr may
			// have changed with the unit.
			singleChoiceDialogbankdraft = new SingleChoiceDialog<String>(
					mContext, mlibliststr, null, R.drawable.bg_dialog);
			singleChoiceDialogbankdraft
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> parent, View view,
								int which, long id) {
							mTx_bankdraft.setText(mlibliststr.get(which));
							// The same index works in both lists because initbankdraft appends to
							// mlibliststr and mliblist together.
							libid = mliblist.get(which).getLibaray_id();
						}
					});
			singleChoiceDialogbankdraft.show();
			break;
		case R.id.btn_source:
			if (singleChoiceDialogSource != null
					&& singleChoiceDialogSource.isShowing()) {
				singleChoiceDialogSource.dismiss();
			}
			singleChoiceDialogSource = new SingleChoiceDialog<String>(mContext,
					sourcelist, null, R.drawable.bg_dialog);
			singleChoiceDialogSource
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> parent, View view,
								int which, long id) {
							// Index 0 (original) hides the link field and restores the account
							// name as author. Index 1 (quoted) shows the link field and clears the
							// author for manual entry.
							if (which == 0) {
								mTx_sourceexplain.setVisibility(View.INVISIBLE);
								mEd_Authoraccountname.setText(ProjectApp
										.getInstance().getmUserVO()
										.getAccountName());
							} else if (which == 1) {
								mTx_sourceexplain.setVisibility(View.VISIBLE);
								mEd_Authoraccountname.setText("");
							}
							mTx_source.setText(sourcelist.get(which));
						}
					});
			singleChoiceDialogSource.show();
			break;
		case R.id.btn_pic:
			// The album's chosen paths and captions come back in onActivityResult under
			// CINT_REQUESTCODE_UPLOADPIC_FROMLIB.
			startActivityForResult(new Intent(mContext, AlbumActivity.class)
					.putExtra("FromWhere", "NewManuscriptActivity"),
					CINT_REQUESTCODE_UPLOADPIC_FROMLIB);
			break;

		case R.id.btn_enclosure:
			addAttachment();
			break;
		case R.id.txRetryNewManuscriptActivity:// 重新上传
			// Resends piclist, which at this point holds only pictures that failed earlier.
			lanchuploadpic();
			break;
		case R.id.ly_dictation:// 语音听写
			// 1.创建RecognizerDialog对象
			RecognizerDialog mDialog = new RecognizerDialog(mContext, null);
			// 2.设置accent、language等参数
			mDialog.setParameter("language", "zh_cn");
			// Recognition is set to Mandarin Chinese, and mRecognizerDialogListener appends each
			// result to the content field.
			mDialog.setParameter("accent", "mandarin");
			// 3.设置回调接口
			mDialog.setListener(mRecognizerDialogListener);
			// 4.显示dialog，接收语音输入
			mDialog.show();
			break;
		case R.id.btnUploadOwnLibraryNewManuscriptActivity:// 上传到我的稿库
			// position is reset so the attachment chain starts from the first file. The button
			// passes "N" and the department button passes "F", and the value reaches draft as
			// ARTICLE_STATUS.
			position = 0;
			getbatch("N");
			break;
		case R.id.btnUploadLibraryNewManuscriptActivity:// 上传到科室
			position = 0;
			getbatch("F");
			break;
		}
	}

	/**
	 * 触屏监听
	 */
	View.OnTouchListener onTouchListener = new View.OnTouchListener() {

		// While a text field has focus, the parent is told not to intercept, so the field can
		// scroll its own text. Interception is restored on ACTION_UP. Returning false lets the
		// EditText still handle the touch.
		public boolean onTouch(View v, MotionEvent event) {
			if (isscroll) {
				// 输入框获得焦点时，禁止父控件拦截触摸事件
				v.getParent().requestDisallowInterceptTouchEvent(true);
				// 手指抬起时恢复父控件的拦截
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_UP:
					v.getParent().requestDisallowInterceptTouchEvent(false);
					break;
				}
			}
			return false;
		}
	};

	/**
	 * 焦点监听
	 */
	View.OnFocusChangeListener changeListener = new View.OnFocusChangeListener() {

		// Losing focus hides the keyboard using the content field's window token. isscroll then
		// mirrors the new focus state.
		public void onFocusChange(View v, boolean hasFocus) {
			if (!hasFocus) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(
							mEd_Content.getApplicationWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);

				}
			}
			isscroll = hasFocus;
		}
	};

	@Override
	protected void initDataContent() {
		// Restores the last chosen unit by index and falls back to the first unit when the saved
		// index is out of range. An empty list disables the unit button.
		int unit_index = SharedPreferenceUtil.getInstance(this).loadIntKey(
				"CINT_KEY_PUBMESSAGEUNIT", 0);
		ArrayList<CompanyVO> companyVOs = (ArrayList<CompanyVO>) SerializeUtil
				.getObjectFromString(SharedPreferenceUtil.getInstance(this)
						.loadStringKey("CSTRING_KEY_COMPANYVO"));
		unit_list = companyVOs;
		if (unit_list.size() != 0) {
			if (unit_list.size() > unit_index)
				mTx_units.setText(unit_list.get(unit_index).getCompanyName());
			else
				mTx_units.setText(unit_list.get(0).getCompanyName());
		} else {
			findViewById(R.id.btn_units).setEnabled(false);
		}
		// Order is fixed: index 0 is original and index 1 is quoted, matching the source dialog
		// handler and the "原创" test in draft.
		sourcelist.add("原创");
		sourcelist.add("引用");
		// getlib filters by mTx_units, so it must run after the unit text has been set above.
		getlib();
		uploadFileAdapter.setData(uploadFileVos);
		uploadFileListView.setAdapter(uploadFileAdapter);
		// 绑定服务
		Intent intent = new Intent(mContext, UploadService.class);
		// uploadbinder is assigned only when uploadcon.onServiceConnected runs, some time after
		// this call returns.
		bindService(intent, uploadcon, BIND_AUTO_CREATE);
		// Edit mode fetches the article with OPERATE "M" behind a loading dialog and fills the
		// form when the reply arrives.
		if (isedit) {
			article_id = getIntent().getStringExtra("article_id");
			SearchMndetailService mService = ProjectApp.getInstance()
					.getRetrofitApi(SearchMndetailService.class);

			Map<String, String> map = new HashMap<String, String>();
			map.put("ACCOUNT_ID", ProjectApp.getInstance().getmUserVO()
					.getAccountID());
			map.put("ARTICLE_ID", article_id);
			map.put("OPERATE", "M");
			map.put("TOKEN", ProjectApp.getInstance().getmUserVO().getToken());
			Call<MndetailBean> mCall = mService.getMndetail(NetUtil
					.getMap(map));
			LoadingDialogInstance loadingDialogInstance = LoadingDialogInstance
					.getInstance();
			loadingDialogInstance.initView(this, "努力加载中...", null);
			loadingDialogInstance.showDialog();
			mCall.enqueue(new NetInterface<MndetailBean>(this,
					new NetInterface.INetComplete<MndetailBean>() {

						@Override
						public void complete(Response<MndetailBean> response) {
							LoadingDialogInstance.getInstance().dismissDialog();
							// 获取数据集
							MndetailBean mBean = response.body();
							if (mBean.getCode() == 0) {
								MndetailBean.Mndetail result_object = mBean
										.getResult_object();
								String libaray_id = result_object
										.getLibaray_id();
								// Matches the article's library among the add-permitted libraries
								// and sets the unit, library name and libid. If nothing matches,
								// the defaults chosen by initbankdraft stay.
								for (LibVo libVo : mBeanlist) {
									if (libVo.getLibaray_id().equals(
											libaray_id)) {
										mTx_units.setText(libVo
												.getCompayn_name());
										mTx_bankdraft.setText(result_object
												.getLibaray_name());
										libid = libaray_id;
									}
								}
								// Only "Q" changes the source views, to quoted with the stored
								// link. Any other type leaves them as they were.
								if (result_object.getSource_type().equals(
										"Q")) {
									mTx_source.setText("引用");
									mTx_sourceexplain
											.setVisibility(View.VISIBLE);
									mTx_sourceexplain.setText(result_object
											.getSource_link());
								}
								// Reusing the article's batch makes getbatch and lanchuploadpic
								// skip requesting a new one.
								batch_id = result_object.getBatch_id().trim();
								mEd_Articletitle.setText(result_object
										.getArticle_title());
								mEd_ArticleSummary.setText(result_object
										.getArticle_summary());
								mEd_Authoraccountname.setText(result_object
										.getAuthor_account_name());
								mEd_Content.setText(result_object
										.getArticle_content());
								mEd_Editoraccountname.setText(result_object
										.getEditor_account_name());
								mEd_ArticleSubtitle.setText(result_object
										.getArticle_subtitle());
								mEd_keyword.setText(result_object.getKeyword());
							} else {
								ToastUtils.showToast(mContext,
										mBean.getMessage());
							}
						}
					}));
		}
		// Prefers GPS, then network. If neither is enabled, it toasts and returns without
		// registering for updates, and mLocation stays null.
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		List<String> providers = locationManager.getProviders(true);
		String locationProvider;
		if (providers.contains(LocationManager.GPS_PROVIDER)) {
			locationProvider = LocationManager.GPS_PROVIDER;
		} else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
			locationProvider = LocationManager.NETWORK_PROVIDER;
		} else {
			ToastUtils.showToast(mContext, "没有可用的位置提供器");
			return;
		}
		// The last known fix may be null until the first update arrives. Updates are asked for at
		// most every 10000 ms or 1 m of movement.
		mLocation = locationManager.getLastKnownLocation(locationProvider);
		locationManager.requestLocationUpdates(locationProvider, 10000, 1,
				locationListener);
	}

	/**
	 * 定位监听
	 */
	LocationListener locationListener = new LocationListener() {

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {

		}

		@Override
		public void onProviderEnabled(String provider) {

		}

		@Override
		public void onProviderDisabled(String provider) {

		}

		@Override
		public void onLocationChanged(Location location) {
			// Keeps only the newest fix. The other callbacks do nothing.
			mLocation = location;
		}
	};

	/**
	 * 初始化稿库
	 */
	private void initbankdraft(List<LibVo> liblist) {
		// Rebuilds the two parallel lists from the libraries whose company name equals the shown
		// unit text. For example, unit "A" with libraries x(A), y(B), z(A) gives [x, z], and libid
		// becomes x's id.
		mlibliststr.clear();
		mliblist.clear();
		if (liblist != null) {
			for (int i = 0; i < liblist.size(); i++) {
				String unit = mTx_units.getText().toString();
				if (unit.equals(liblist.get(i).getCompayn_name())) {
					mliblist.add(liblist.get(i));
					mlibliststr.add(liblist.get(i).getLibaray_name());
				}
			}
		} else {
			// A null list returns after clearing, leaving libid and the library text unchanged.
			return;
		}
		if (mliblist.size() > 0) {
			libid = mliblist.get(0).getLibaray_id();
			mTx_bankdraft.setText(mliblist.get(0).getLibaray_name());
		} else {
			// No library for this unit, so libid is cleared and getbatch will block publishing.
			libid = "";
			mTx_bankdraft.setText("");
		}
	}

	/**
	 * 销毁服务
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the binding made in initDataContent and stops location updates if the location
		// manager was obtained.
		unbindService(uploadcon);
		if (null != locationManager) {
			locationManager.removeUpdates(locationListener);
		}
	}

	/**
	 * 获取稿库
	 */
	private void getlib() {
		// Appends every non-null stored library with add_auth "A" to mBeanlist without clearing it
		// first, then picks the default library for the current unit.
		List<LibVo> mAllLibList = (ArrayList<LibVo>) SerializeUtil
				.getObjectFromString(SharedPreferenceUtil.getInstance(this)
						.loadStringKey("CSTRING_KEY_LIBLISTVO"));
		if (mAllLibList != null && mAllLibList.size() > 0) {
			for (LibVo vo : mAllLibList) {
				if (vo != null && "A".equals(vo.getAdd_auth())) {
					mBeanlist.add(vo);
				}

			}
		}
		initbankdraft(mBeanlist);
	}

	/**************************************************************************************************
	 * 处理附件内容(start)
	 **************************************************************************************************/

	private final int CINT_REQUESTCODE_UPLOADFILE = 1;
	/**
	 * Request codes that tell apart the two results handled in onActivityResult.
	 */
	private final int CINT_REQUESTCODE_UPLOADPIC_FROMLIB = 2;// 从图库中上传图片
	private AttachmentListAdapter uploadFileAdapter = null;// 上传文件的适配器

	/**
	 * 跳转到添加附件的页面
	 */
	private void addAttachment() {
		// Opens the file picker with a "*" filter and hidden files off. The picked file returns as
		// a Uri under CINT_REQUESTCODE_UPLOADFILE.
		Intent intent = new Intent(mContext, PathListViewUI.class);
		intent.putExtra("title", "请选择文件");
		intent.putExtra("style", "ChooseFileDialog");
		intent.putExtra("filter", "*");
		intent.putExtra("buttonname", "");
		intent.putExtra("hiddenfile", false);
		startActivityForResult(intent, CINT_REQUESTCODE_UPLOADFILE);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored for both request codes.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case CINT_REQUESTCODE_UPLOADFILE: // 返回选择的文件地址
				// 得到文件Uri,path
				Uri uploadFileUri = null;
				if (data != null) {
					uploadFileUri = data.getData();
				}
				if (uploadFileUri != null) {
					// The Uri path is used directly as the file path when building the attachment
					// info.
					String uploadFilepath = uploadFileUri.getPath();
					AttachmentVO uploadFileInfos = AttachmentVO
							.GetFileInfo(uploadFilepath);
					uploadFileVos.add(uploadFileInfos);
					uploadFileAdapter.notifyDataSetChanged();
				}
				break;

			case CINT_REQUESTCODE_UPLOADPIC_FROMLIB:// 返回从图库中上传的图片
				if (data != null) {
					// ReturnData holds the picked paths, and Caption maps an index in that list to
					// its caption; a missing caption becomes "". The new pictures join anything
					// already in piclist and are all sent together.
					ArrayList<String> returnData = data
							.getStringArrayListExtra("ReturnData");
					HashMap<Integer, String> tushuomap = (HashMap<Integer, String>) data
							.getSerializableExtra("Caption");
					for (int i = 0; i < returnData.size(); i++) {
						String caption = "";
						if (tushuomap.get(i) != null) {
							caption = tushuomap.get(i);
						}
						PicwithCaption picwithCaption = new PicwithCaption(
								returnData.get(i), caption);
						piclist.add(picwithCaption);
					}
					if (piclist.size() > 0) {
						lanchuploadpic();
					}
				}
				break;
			}
		}
	}

	// 发表稿件
	private void draft(String article_status) {
		DraftService mService = ProjectApp.getInstance().getRetrofitApi(
				DraftService.class);
		Map<String, String> map = new HashMap<String, String>();
		// Location is optional: LNG and LAT are added only when a fix is known.
		if (mLocation != null) {
			map.put("LNG", String.valueOf(mLocation.getLongitude()));
			map.put("LAT", String.valueOf(mLocation.getLatitude()));
		}
		String summary = mEd_ArticleSummary.getText().toString();
		if (summary.length() == 0) {
			// An empty summary falls back to at most the first 139 characters of content. For
			// example, 200 characters give substring(0, 139), while 50 characters give the whole
			// text.
			summary = content.substring(0, content.length() <= 139 ? content.length() : 139);
		}
		map.put("ACCOUNT_ID", ProjectApp.getInstance().getmUserVO()
				.getAccountID());
		map.put("TOKEN", ProjectApp.getInstance().getmUserVO().getToken());
		map.put("ARTICLE_STATUS", StringUtil.getURLEncoder(article_status));
		map.put("BATCH_ID", batch_id);
		// Free-text fields are URL-encoded. IDs such as BATCH_ID and LIBRARY_ID are sent as they
		// are.
		map.put("ARTICLE_CONTENT", StringUtil.getURLEncoder(content));
		map.put("SOURCE_LINK", StringUtil.getURLEncoder(mTx_sourceexplain.getText().toString().trim()));
		map.put("KEYWORD", StringUtil.getURLEncoder(mEd_keyword.getText().toString().trim()));
		map.put("LIBRARY_ID", libid);
		map.put("AUTHOR_ACCOUNT_NAME", StringUtil.getURLEncoder(authorname));

		// "O" is sent only when the source text equals "原创"; any other text, including an unset
		// one, sends "Q".
		if (mTx_source.getText().toString().equals("原创")) {
			map.put("SOURCE_TYPE", "O");
		} else {
			map.put("SOURCE_TYPE", "Q");
		}
		// ARTICLE_ID is sent only when editing.
		if (isedit) {
			map.put("ARTICLE_ID", article_id);
		}
		map.put("EDITOR_ACCOUNT_NAME", StringUtil.getURLEncoder(editorname));
		map.put("ARTICLE_SUMMARY", StringUtil.getURLEncoder(summary));
		map.put("ARTICLE_SUBTITLE", StringUtil.getURLEncoder(mEd_ArticleSubtitle
				.getText().toString().trim()));
		map.put("ARTICLE_TITLE", StringUtil.getURLEncoder(title));
		Call<BaseVO> mCall = mService.draft(NetUtil.getMap(map));
		mCall.enqueue(new NetInterface<BaseVO>(this,
				new NetInterface.INetComplete<BaseVO>() {

					@Override
					public void complete(Response<BaseVO> response) {
						// Closes the loading dialog that getbatch opened. On success it returns
						// RESULT_OK to the caller and closes this screen; otherwise it shows the
						// server message.
						LoadingDialogInstance.getInstance().dismissDialog();
						// 获取数据集
						int code = response.body().getCode();
						if (code == 0) {
							ToastUtils.showToast(mContext, "发表成功");
							setResult(RESULT_OK);
							finish();
						} else {
							ToastUtils.showToast(mContext, response.body()
									.getMessage());
						}
					}
				}));
	}

	/**
	 * 上传图片
	 */
	private void lanchuploadpic() {
		// Starts a round: the round size is the queue length and the round counters reset, while
		// uploadcpicnum stays cumulative. Without a batch it fetches one first; otherwise it hands
		// piclist straight to the binder.
		mtxRetryNewManuscriptActivity.setVisibility(View.GONE);
		uploadsucpicnum = piclist.size();
		thistimeuploadcpicnum = 0;
		uploadfailpicnum = 0;
		mtxuploadFailPicNumNewManuscriptActivity.setText(String.valueOf(uploadfailpicnum));
		if (batch_id == null || batch_id.length() == 0) {

			BatchService mService = ProjectApp.getInstance().getRetrofitApi(
					BatchService.class);

			Map<String, String> map = new HashMap<String, String>();
			map.put("ACCOUNT_ID", ProjectApp.getInstance().getmUserVO()
					.getAccountID());
			map.put("TOKEN", ProjectApp.getInstance().getmUserVO().getToken());
			Call<BacthVo> mCall = mService.getBatch(NetUtil.getMap(map));
			mCall.enqueue(new NetInterface<BacthVo>(mContext,
					new NetInterface.INetComplete<BacthVo>() {

						@Override
						public void complete(Response<BacthVo> response) {
							int code = response.body().getCode();
							ly_uploadpicInfoNewManuscriptActivity
									.setVisibility(View.VISIBLE);
							// A batch counts as obtained only when the code is 0 and a batch_id is
							// present.
							if (code == 0
									&& response.body().getResultObject()
											.getBatch_id() != null) {
								BacthVo bacthvo = response.body();
								batch_id = bacthvo.getResultObject()
										.getBatch_id();
								batch_token = bacthvo.getResultObject()
										.getBatch_token();
								uploadbinder.uploadpicnew(mContext, batch_id,
										batch_token, piclist, handler);
								mPgbarNewManuscriptActivity
										.setVisibility(View.VISIBLE);
								// Clearing the queue after the hand-off means only failures
								// reported through uploadfailed refill it for retry.
								piclist.clear();
							} else {
								// With no batch, every queued picture counts as failed and stays
								// in piclist, so the retry link resends all of them.
								uploadfailpicnum = piclist.size();
								mtxuploadFailPicNumNewManuscriptActivity
										.setText(String
												.valueOf(uploadfailpicnum));
								mtxRetryNewManuscriptActivity
										.setVisibility(View.VISIBLE);
								mPgbarNewManuscriptActivity
										.setVisibility(View.GONE);
								ToastUtils.showToast("获取批次失败，请重试");
							}

						}
					}));
		} else {
			// A batch already exists, so the upload starts right away and the progress views are
			// shown here instead of in a callback.
			uploadbinder.uploadpicnew(this, batch_id, batch_token, piclist,
					handler);
			ly_uploadpicInfoNewManuscriptActivity.setVisibility(View.VISIBLE);
			mPgbarNewManuscriptActivity.setVisibility(View.VISIBLE);
			piclist.clear();

		}
	}

	private ServiceConnection uploadcon = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// 获得服务
			if (service != null) {
				// Stores the binder that lanchuploadpic uses for picture uploads.
				uploadbinder = (UploadService.UploadBinder) service;
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {

		}
	};
	// 服务
	UploadService.UploadBinder uploadbinder;

	/**
	 * Index of the next attachment for launchuploadfile. The publish buttons and any failed
	 * attachment upload reset it to 0.
	 */
	private int position = 0;

	/**
	 * 递归上传附件
	 */
	private void launchuploadfile(final String article_status) {
		// Takes the attachment at position and advances the index first. It expects a non-empty
		// list and a batch, which getbatch provides. Example with three files where the second is
		// already sent: upload the first, skip the second, upload the third, then draft.
		final AttachmentVO attachmentVO = uploadFileVos.get(position);
		position++;
		// 判断是否上传过该附件
		if (isuploadfile != null && isuploadfile.get(attachmentVO.getFilePath()) != null && isuploadfile.get(attachmentVO.getFilePath())) {
			if (position < uploadFileVos.size()) {
				launchuploadfile(article_status);
			} else {
				draft(article_status);
			}
		} else {
			String attach_data = "";
			File file = new File(attachmentVO.getFilePath());
			// A missing file or an encoding error stops the chain, closes the loading dialog and
			// does not publish.
			if (!file.exists()) {
				ToastUtils
						.showToast(mContext, attachmentVO.getFileName() + "附件不存在");
				LoadingDialogInstance.getInstance().dismissDialog();
				return;
			}
			String filename = file.getName();
			try {
				// The whole file is Base64-encoded and then URL-encoded into ATTACH_DATA, together
				// with its batch id and token.
				attach_data = Base64Helper
						.encodeBase64FileNew(attachmentVO.getFilePath());
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtils.showToast(mContext, "附件转化错误");
				LoadingDialogInstance.getInstance().dismissDialog();
				return;
			}

			UploadfileService mService = ProjectApp.getInstance()
					.getRetrofitApi(UploadfileService.class);
			Map<String, String> map = new HashMap<String, String>();
			map.put("ACCOUNT_ID", ProjectApp.getInstance().getmUserVO()
					.getAccountID());
			map.put("TOKEN", ProjectApp.getInstance().getmUserVO().getToken());
			map.put("BATCH_ID", batch_id);
			map.put("BATCH_TOKEN", batch_token);
			map.put("ATTACH_FILE", StringUtil.getURLEncoder(filename));
			map.put("ATTACH_DATA", StringUtil.getURLEncoder(attach_data));
			Call<UploadVo> mCall = mService.uploadfile(NetUtil.getMap(map));

			mCall.enqueue(new NetInterface<UploadVo>(this,
					new NetInterface.INetComplete<UploadVo>() {

						@Override
						public void complete(Response<UploadVo> response) {
							// Marks the path as uploaded, then continues the chain or calls draft
							// once position has passed the last file.
							if (response.body().getCode() == 0) {
								if (isuploadfile == null) {
									isuploadfile = new HashMap<String, Boolean>();
								}
								isuploadfile.put(attachmentVO.getFilePath(),
										true);
								if (position >= uploadFileVos.size()) {
									draft(article_status);
								} else {
									launchuploadfile(article_status);
								}
							} else {
								// Any failure resets the index, so the next publish walks the list
								// from the start and skips the marked files.
								position = 0;
								LoadingDialogInstance.getInstance()
										.dismissDialog();
								ToastUtils.showToast(mContext, "附件上传失败，请重试");
							}

						}
					}));
		}
	}

	// 语音识别
	RecognizerDialogListener mRecognizerDialogListener = new RecognizerDialogListener() {

		@Override
		public void onResult(RecognizerResult results, boolean isLast) {
			// Every partial result is appended right away; isLast is not used.
			printResult(results);
		}

		@Override
		public void onError(SpeechError error) {

		}

	};

	// 语音识别回调
	private void printResult(RecognizerResult results) {
		// Extracts the recognized text and the "sn" field. The map then holds exactly one entry,
		// so the buffer ends up as this result's text, which is appended to the content field.
		String text = JsonParser.parseIatResult(results.getResultString());

		String sn = null;
		// 读取json结果中的sn字段
		try {
			JSONObject resultJson = new JSONObject(results.getResultString());
			sn = resultJson.optString("sn");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();
		mIatResults.put(sn, text);

		StringBuffer resultBuffer = new StringBuffer();
		for (String key : mIatResults.keySet()) {
			resultBuffer.append(mIatResults.get(key));
		}

		mEd_Content.setText(mEd_Content.getText().toString()
				+ resultBuffer.toString());
	}

	// 发布之前进行稿件信息的检测并获取批次
	private void getbatch(final String article_status) {
		// Shows the loading dialog, snapshots the fields that draft sends, then checks library,
		// title, author and content in that order. Each failed check shows a toast and closes the
		// dialog.
		LoadingDialogInstance loadingDialogInstance = LoadingDialogInstance
				.getInstance();
		loadingDialogInstance.initView(NewManuscriptActivity.this, "正在上传...",
				null);
		loadingDialogInstance.showDialog();
		content = mEd_Content.getText().toString();
		title = mEd_Articletitle.getText().toString().trim();
		authorname = mEd_Authoraccountname.getText().toString().trim();
		editorname = mEd_Editoraccountname.getText().toString().trim();
		if (libid.length() == 0) {
			ToastUtils.showToast(mContext, "还未获取到稿库信息");
			LoadingDialogInstance.getInstance().dismissDialog();
		} else if (title.length() == 0) {
			ToastUtils.showToast(mContext, "标题不能为空");
			LoadingDialogInstance.getInstance().dismissDialog();
		} else if (authorname.length() == 0) {
			ToastUtils.showToast(mContext, "作者不能为空");
			LoadingDialogInstance.getInstance().dismissDialog();
		} else if (content.length() == 0) {
			ToastUtils.showToast(mContext, "稿件内容不能为空");
			LoadingDialogInstance.getInstance().dismissDialog();
		} else if (uploadFileVos.size() == 0) {
			// With no attachments, no batch is needed and the article is posted directly.
			draft(article_status);
		} else {
			// Attachments need a batch. When none is known, one is fetched first.
			if (batch_id == null || batch_id.length() == 0) {
				BatchService mService = ProjectApp.getInstance()
						.getRetrofitApi(BatchService.class);
				Map<String, String> map = new HashMap<String, String>();
				map.put("ACCOUNT_ID", ProjectApp.getInstance().getmUserVO()
						.getAccountID());
				map.put("TOKEN", ProjectApp.getInstance().getmUserVO()
						.getToken());
				Call<BacthVo> mCall = mService.getBatch(NetUtil.getMap(map));
				mCall.enqueue(new NetInterface<BacthVo>(this,
						new NetInterface.INetComplete<BacthVo>() {

							@Override
							public void complete(Response<BacthVo> response) {
								BacthVo body = response.body();
								int code = response.body().getCode();
								if (code == 0) {
									batch_id = body.getResultObject()
											.getBatch_id();
									batch_token = body.getResultObject()
											.getBatch_token();
									// Re-entering with the batch now set repeats the checks on
									// fresh snapshots and then falls through to launchuploadfile.
									getbatch(article_status);
								} else {
									ToastUtils.showToast("获取信息失败，请重试。");
									LoadingDialogInstance.getInstance()
											.dismissDialog();
								}

							}
						}));

			} else {
				// A batch exists, so the attachment chain starts at the current position, which
				// the publish buttons set to 0.
				launchuploadfile(article_status);
			}
		}
	}
}
