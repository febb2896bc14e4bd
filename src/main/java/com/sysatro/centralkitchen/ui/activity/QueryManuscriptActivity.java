/*
 * Searches manuscripts on the server and shows them in a paged list. initDataContent fills the
 * default date range and the picker lists. queryinfo checks the dates (start not after end, end
 * not after today), turns the form's labels and text into request codes, stores them in fields,
 * and loads the first page without a page number, replacing the list. When the list comes to rest
 * on its last row while the footer's loading view is showing, bottomLoadData resends the stored
 * filters with loadPageId and appends the rows it gets back. The footer's two views hold the
 * paging state: the loading view means more pages may follow, and the message view means the last
 * page or a failure.
 */
package com.sysatro.centralkitchen.ui.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sysatro.centralkitchen.R;
import com.sysatro.centralkitchen.common.ProjectApp;
import com.sysatro.centralkitchen.services.MnlistService;
import com.sysatro.centralkitchen.ui.adapter.ManuscriptAdapter;
import com.sysatro.centralkitchen.ui.dialog.SingleChoiceDialog;
import com.sysatro.centralkitchen.utils.SerializeUtil;
import com.sysatro.centralkitchen.utils.SharedPreferenceUtil;
import com.sysatro.centralkitchen.utils.StringUtil;
import com.sysatro.centralkitchen.utils.TimeUtil;
import com.sysatro.centralkitchen.utils.ToastUtils;
import com.sysatro.centralkitchen.utils.Utils;
import com.sysatro.centralkitchen.utils.ViewUtils;
import com.sysatro.centralkitchen.utils.net.NetInterface;
import com.sysatro.centralkitchen.utils.net.NetUtil;
import com.sysatro.centralkitchen.vo.LibVo;
import com.sysatro.centralkitchen.vo.Mnlistbean;
import com.sysatro.centralkitchen.widget.LoadingDialogInstance;
import com.sysatro.centralkitchen.widget.TitleLayout;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Call;
import retrofit.Response;

/**
 * Implements View.OnClickListener itself, so the form's buttons and both date rows all go through
 * the one onClick switch.
 */
public class QueryManuscriptActivity extends BaseActivity implements View.OnClickListener
{
    private TextView mTx_bankdraft, mTx_source, mTx_state;
    private EditText mEdit_keyword, mEdit_author;
    private TextView mTx_stattime_year, mTx_stoptime_year, mTx_stattime_date, mTx_stoptime_date;
    /**
     * Only one picker dialog is kept. Each ShowChoiceDialog call dismisses a showing one and then
     * overwrites this reference.
     */
    private SingleChoiceDialog<String> singleChoiceDialog;

    /**
     * Picker labels. queryinfo maps the chosen label back to a request code by comparing the
     * TextView text with these exact strings, so renaming an entry here also needs the matching
     * branch there.
     */
    private List<String> sourcelist = new ArrayList<String>();
    private List<String> statelist = new ArrayList<String>();
    private List<String> mliblist = new ArrayList<String>();
    // 加入类型
    private List<String> mtypelist = new ArrayList<String>();
    /**
     * Rows of the latest query. queryinfo replaces this reference and hands it to the adapter, and
     * the item click handler looks rows up here by position.
     */
    List<Mnlistbean.Article_object> mnlist = new ArrayList<Mnlistbean.Article_object>();
    private ListView mList_mn;
    private ManuscriptAdapter mnadapter;
    /**
     * Libraries the user may query (query_auth "Q"), in the same order their names are added to
     * mliblist after its "全部" row.
     */
    private List<LibVo> mBeanlist = new ArrayList<LibVo>();

    /**
     * Filters of the last accepted query, kept so bottomLoadData can resend them for later pages
     * even if the form is edited in the meantime. Only libid has an initializer; the other six
     * stay null until queryinfo runs.
     */
    private String keyword, soure, state, stattime, stoptime, author, libid = "";
    // 稿库选择框中选中的稿库id，按查询时才成为libid
    private String chosenlibid = "";
    /**
     * Type code sent as ARTICLE_TYPE. "M" is also what queryinfo picks for any type label other
     * than 图文 and 音视频.
     */
    private String article_type = "M";
    // 加入类型
    private TextView mtxTypeQueryManuscriptActivity;

    /**
     * List footer holding the loading view and the message view. The scroll listener loads more
     * only while bottom_loading_ll is visible, so that view's visibility works as the has-more
     * flag.
     */
    private View mNewsListFooterView;
    private TextView bottom_loadfail_tv; // 加载失败文本
    private LinearLayout bottom_loading_ll; // 正在加载提示视图
    /**
     * Next page number to request when scrolling. It starts at 2 because queryinfo fetches the
     * first page without sending PAGE_ID, and a query whose dates pass the checks sets it back to 2
     * so paging restarts for each new search.
     */
    private int loadPageId = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    private void initTitleLayout ()
    {
        // mTitleLayout is an inherited field, and the back button delegates to onBackClick.
        mTitleLayout = (TitleLayout) findViewById(R.id.titleLayout);
        mTitleLayout.setTitle("查询稿件");
        mTitleLayout.setBackClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackClick(v);
            }
        });
    }

    @Override
    protected void initView ()
    {
        // The layout must be set before the findViewById calls below, or they would find no views.
        setContentView(R.layout.activity_query_manuscript);
        initTitleLayout();
        mEdit_keyword = (EditText) findViewById(R.id.edit_keyword);
        mEdit_author = (EditText) findViewById(R.id.edit_author);
        mTx_source = (TextView) findViewById(R.id.tx_source);
        mTx_bankdraft = (TextView) findViewById(R.id.tx_bankdraft);
        mTx_state = (TextView) findViewById(R.id.tx_state);
        mTx_stattime_year = (TextView) findViewById(R.id.tx_stattime_year);
        mTx_stattime_date = (TextView) findViewById(R.id.tx_stattime_date);
        mTx_stoptime_year = (TextView) findViewById(R.id.tx_stoptime_year);
        mTx_stoptime_date = (TextView) findViewById(R.id.tx_stoptime_date);
        // 加入类型
        mtxTypeQueryManuscriptActivity = (TextView) findViewById(R.id.txTypeQueryManuscriptActivity);
        findViewById(R.id.btn_bankdraft).setOnClickListener(this);
        findViewById(R.id.btn_source).setOnClickListener(this);
        findViewById(R.id.btn_state).setOnClickListener(this);
        findViewById(R.id.btn_query).setOnClickListener(this);
        findViewById(R.id.btn_TypeQueryManuscriptActivity).setOnClickListener(this);
        // 设置时间选择
        findViewById(R.id.ly_starttime).setOnClickListener(this);
        findViewById(R.id.ly_stopttime).setOnClickListener(this);
        mList_mn = (ListView) findViewById(R.id.list_mn);
        // The adapter starts over the empty mnlist; queryinfo later swaps its data with setData.
        mnadapter = new ManuscriptAdapter(mContext, mnlist);
        mList_mn.setAdapter(mnadapter);
        mList_mn.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick (AdapterView<?> parent, View view, int position, long id)
            {
                // 底部加载行的位置等于列表长度，没有对应的稿件
                if (position >= mnlist.size())
                {
                    return;
                }
                String article_id = mnlist.get(position).getArticle_id();
                startActivity(new Intent(mContext, ManuscriptDetailsActivity.class).putExtra("article_id", article_id));
            }
        });
        // 加入加载页面
        mNewsListFooterView = View.inflate(mContext, R.layout.listview_loading_footerview, null);
        bottom_loading_ll = (LinearLayout) mNewsListFooterView.findViewById(R.id.bottom_loading_ll);
        bottom_loadfail_tv = (TextView) mNewsListFooterView.findViewById(R.id.bottom_loading_fail);
        mList_mn.addFooterView(mNewsListFooterView);
        mNewsListFooterView.setVisibility(View.GONE);
        // Tapping the message view retries the same page. With no network it keeps showing the
        // message; otherwise bottomLoadData resends the unchanged loadPageId.
        bottom_loadfail_tv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick (View arg0)
            {
                if (!Utils.CheckNetworkConnection(mContext))
                {
                    ToastUtils.showToast("没有开启网络");
                    bottom_loadfail_tv.setVisibility(View.VISIBLE);
                    bottom_loading_ll.setVisibility(View.GONE);
                }
                else
                {
                    bottomLoadData();
                }
            }
        });
        mList_mn.setOnScrollListener(new AbsListView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged (AbsListView view, int scrollState)
            {
                switch (scrollState)
                {
                    // Loading starts only when scrolling stops with the last row visible and the
                    // loading view still shown; getCount includes the footer, so the last row is
                    // the footer. Once the last page or a failure hides the loading view,
                    // scrolling requests nothing more.
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // 当不滚动时
                        // 判断是否滚动到底部
                        // 已到最后一页或加载失败时不再请求
                        if (view.getLastVisiblePosition() == view.getCount() - 1 && bottom_loading_ll.getVisibility() == View.VISIBLE)
                        {
                            //当滚动到底部的时候加载数据
                            bottomLoadData();
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll (AbsListView view, int firstVisibleItem, int visibleItemCount,
                                  int totalItemCount)
            {
            }
        });
    }

    /**
     * Requests the next page with the filters stored by the last queryinfo and appends it. It
     * shows the loading view first, which also keeps the scroll trigger armed, so a second idle
     * scroll before the reply can send the same page twice; the page check in the callback drops
     * the extra reply.
     */
    private void bottomLoadData ()
    {
        // 显示进度条
        bottom_loadfail_tv.setVisibility(View.GONE);
        bottom_loading_ll.setVisibility(View.VISIBLE);
        MnlistService mnlistService = ProjectApp.getInstance().getRetrofitApi(MnlistService.class);
        Map<String, String> map = new HashMap<String, String>();
        map.put("ARTICLE_TITLE", keyword);
        map.put("SOURCE_TYPE", soure);
        map.put("ARTICLE_STATUS", state);
        map.put("AUTHOR_NAME", author);
        map.put("LIBRARY_ID", libid);
        // 把article_type加入到查询条件
        map.put("ARTICLE_TYPE", article_type);
        map.put("ACCOUNT_ID", ProjectApp.getInstance().getmUserVO().getAccountID());
        map.put("TOKEN", ProjectApp.getInstance().getmUserVO().getToken());
        map.put("BGN_TIME", stattime);
        // Unlike queryinfo's first request, this one sends PAGE_ID; loadPageId is 2 right after
        // each query.
        map.put("PAGE_ID", "" + loadPageId);
        map.put("END_TIME", stoptime);
        Call<Mnlistbean> mnlistCall = mnlistService.getMnlist(NetUtil.getMap(map));
        mnlistCall.enqueue(new NetInterface<Mnlistbean>(mContext, new NetInterface.INetComplete<Mnlistbean>()
        {
            @Override
            public void complete (Response<Mnlistbean> response)
            {
                Mnlistbean mnlistbean = response.body();
                if (mnlistbean.getCode() == 0)
                {
                    // 同一页的重复请求或上一次查询的页，已不对应当前列表
                    if (Integer.parseInt(mnlistbean.getResult_object().getPageId()) != loadPageId)
                    {
                        // Example: loadPageId is 2 and two requests for page 2 are in flight. The
                        // first reply sets loadPageId to 3 and appends its rows; the second reads
                        // page 2, which is not 3, and is dropped. A late page-3 reply from an
                        // earlier search is dropped the same way after queryinfo resets loadPageId
                        // to 2.
                        return;
                    }
                    loadPageId = Integer.parseInt(mnlistbean.getResult_object().getPageId()) + 1;
                    List<Mnlistbean.Article_object> article_list = mnlistbean.getResult_object().getArticle_list();
                    mnadapter.addData(article_list);
                    mnadapter.notifyDataSetChanged();

                    // A page shorter than 20 rows is taken as the last one: hiding the loading
                    // view stops the scroll trigger, and the message view says the last page is
                    // reached. A full page of 20 keeps loading armed.
                    if (article_list.size() < 20)
                    {
                        bottom_loading_ll.setVisibility(View.GONE);
                        bottom_loadfail_tv.setVisibility(View.VISIBLE);
                        bottom_loadfail_tv.setText("已加载到最后一页");
                    }
                    else
                    {
                        bottom_loading_ll.setVisibility(View.VISIBLE);
                        bottom_loadfail_tv.setVisibility(View.GONE);
                    }
                }
                else
                {
                    // On a non-zero code the loading view is hidden and the message view shown, so
                    // further loading waits for a tap on it. loadPageId is unchanged, so that tap
                    // retries the same page.
                    ToastUtils.showToast(mnlistbean.getMessage());
                    bottom_loadfail_tv.setVisibility(View.VISIBLE);
                    bottom_loading_ll.setVisibility(View.GONE);
                }
            }
        }));
    }

    /**
     * Fills the form's defaults and the picker lists. The date range defaults to one month back
     * through today. Dates are written unpadded as "M-d"; queryinfo's yyyy-MM-dd parse accepts
     * them because SimpleDateFormat ignores field width when parsing numbers separated by dashes.
     */
    @Override
    protected void initDataContent ()
    {
        // 设置时间选择 当前系统时间默认
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DATE);
        // Calendar.MONTH is 0-based, so month itself is the 1-based number of the previous month.
        // Outside January, stepping back one month stays in the same year, so year is reused.
        // Example: month index 2 and day 31 — cal moves to the last day of the previous month,
        // giving start "2-28" or "2-29" and stop "3-31".
        if (month != 0)
        {
            mTx_stattime_year.setText(year + "");
            // 上一个月没有的日子(如3月31日)取该月最后一天
            cal.add(Calendar.MONTH, -1);
            mTx_stattime_date.setText(month + "-" + cal.get(Calendar.DATE));
            mTx_stoptime_year.setText(year + "");
            // 月份是从0开始的
            mTx_stoptime_date.setText((month + 1) + "-" + day);
        }
        else
        {
            // In January the start goes to December of the previous year with today's day, which
            // always fits because December has 31 days.
            mTx_stattime_year.setText((year - 1) + "");
            mTx_stattime_date.setText("12-" + day);
            mTx_stoptime_year.setText(year + "");
            // 月份是从0开始的
            mTx_stoptime_date.setText((month + 1) + "-" + day);
        }
        // Index 0 of sourcelist and statelist is "全部", which queryinfo sends as an empty code.
        // mtypelist has no such row, and its "我的" maps to "M".
        sourcelist.add("全部");
        sourcelist.add("原创");
        sourcelist.add("引用");
        statelist.add("全部");
        statelist.add("草稿");
        statelist.add("待审");
        statelist.add("正式入库");
        statelist.add("不通过");
        mtypelist.add("我的");
        mtypelist.add("图文");
        mtypelist.add("音视频");
        // The library list is read from a string saved in shared preferences under
        // CSTRING_KEY_LIBLISTVO and deserialized by SerializeUtil. A missing or empty list leaves
        // mBeanlist empty, so only "全部" is offered.
        List<LibVo> mAllLibList = (ArrayList<LibVo>) SerializeUtil
                .getObjectFromString(SharedPreferenceUtil.getInstance(mContext).loadStringKey("CSTRING_KEY_LIBLISTVO"));
        if (null != mAllLibList && mAllLibList.size() > 0)
        {
            for (LibVo vo : mAllLibList)
            {
                // Null entries are skipped, and only libraries whose query_auth is "Q" are kept.
                if (null != vo && "Q".equals(vo.getQuery_auth()))
                {
                    mBeanlist.add(vo);
                }
            }
        }
        // The rows after "全部" are the library names in mBeanlist order, which is the mapping the
        // library picker relies on.
        mliblist.add("全部");
        mTx_bankdraft.setText("全部");
        if (mBeanlist != null)
        {
            for (int i = 0; i < mBeanlist.size(); i++)
            {
                mliblist.add(mBeanlist.get(i).getLibaray_name());
            }
        }

    }

    @Override
    public void onClick (View v)
    {
        // The library, source, type and state buttons open a picker that writes the chosen label
        // into its TextView. The two date rows open the date picker that ViewUtils.showTimeDialog
        // builds over their year and date TextViews. The query button runs queryinfo.
        switch (v.getId())
        {
            case R.id.btn_bankdraft:
                ShowChoiceDialog(mliblist, mTx_bankdraft, libid);
                break;
            case R.id.btn_source:
                ShowChoiceDialog(sourcelist, mTx_source);
                break;
            // 新增文章类型
            case R.id.btn_TypeQueryManuscriptActivity:
                ShowChoiceDialog(mtypelist, mtxTypeQueryManuscriptActivity);
                break;
            case R.id.btn_state:
                ShowChoiceDialog(statelist, mTx_state);
                break;
            case R.id.ly_starttime:
                DatePickerDialog startDialog = ViewUtils.showTimeDialog(this, mTx_stattime_year, mTx_stattime_date);
                startDialog.show();
                break;
            case R.id.ly_stopttime:
                DatePickerDialog stopDialog = ViewUtils.showTimeDialog(this, mTx_stoptime_year, mTx_stoptime_date);
                stopDialog.show();
                break;
            case R.id.btn_query:
                queryinfo();
                break;
            default:
                break;
        }
    }

    /**
     * Library picker. Row 0 of mliblist is "全部" and row i maps to mBeanlist[i - 1], so both lists
     * must be built in the same order. The choice is written to the chosenlibid field, not to the
     * id argument; queryinfo takes it into libid.
     */
    private void ShowChoiceDialog (final List<String> list, final TextView textView, final String id)
    {
        // A showing dialog is dismissed first, since the field is overwritten below and would
        // otherwise lose its reference.
        if (singleChoiceDialog != null && singleChoiceDialog.isShowing())
        {
            singleChoiceDialog.dismiss();
        }
        singleChoiceDialog = new SingleChoiceDialog<String>(mContext, list, null, R.drawable.bg_dialog);
        singleChoiceDialog.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick (AdapterView<?> arg0, View arg1, int arg2, long arg3)
            {
                textView.setText(list.get(arg2));
                // Row 0 clears the library choice; any other row takes the id from mBeanlist[arg2
                // - 1]. For example, row 3 gives the third library's id.
                if (arg2 == 0)
                {
                    chosenlibid = "";
                }
                else
                {
                    chosenlibid = mBeanlist.get((arg2 - 1)).getLibaray_id();
                }
            }
        });
        singleChoiceDialog.show();
    }

    /**
     * General picker: it only sets the chosen label text, and queryinfo later turns that text into
     * a code.
     */
    private void ShowChoiceDialog (final List<String> list, final TextView textView)
    {
        if (singleChoiceDialog != null && singleChoiceDialog.isShowing())
        {
            singleChoiceDialog.dismiss();
        }
        singleChoiceDialog = new SingleChoiceDialog<String>(mContext, list, null, R.drawable.bg_dialog);
        singleChoiceDialog.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick (AdapterView<?> arg0, View arg1, int arg2, long arg3)
            {
                textView.setText(list.get(arg2));
            }
        });
        singleChoiceDialog.show();
    }

    // 加入文章检索条件
    private void queryinfo ()
    {
        // Each date string is the year text, a dash and the "M-d" text. Unparsable text makes
        // df.parse throw, and the catch shows a toast and stops the query.
        String bgntime = mTx_stattime_year.getText().toString() + "-" + mTx_stattime_date.getText().toString();
        String endtime = mTx_stoptime_year.getText().toString() + "-" + mTx_stoptime_date.getText().toString();
        try
        {
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            Calendar c1 = Calendar.getInstance();
            Calendar c2 = Calendar.getInstance();
            c1.setTime(df.parse(bgntime));
            c2.setTime(df.parse(endtime));
            // compareTo above 0 means the start is later than the end. Equal days pass, since both
            // parse to midnight.
            int result = c1.compareTo(c2);
            if (result > 0)
            {
                ToastUtils.showToast("时间间隔选择错误");
                return;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            ToastUtils.showToast("时间格式转化错误");
            return;
        }
        // 判断时间是否大于当前时间
        Date strToDate = TimeUtil.strToDate(endtime, "yyyy-MM-dd", new Date());
        // Today is formatted to yyyy-MM-dd and parsed back so it carries no time of day. An end
        // date of today is then not after it and passes; only a later day is rejected.
        String dateToString = TimeUtil.dateToString(new Date(), "yyyy-MM-dd");
        Date nowDay = TimeUtil.strToDate(dateToString, "yyyy-MM-dd", new Date());
        if (strToDate.after(nowDay))
        {
            ToastUtils.showToast("终止时间不能超过当前时间");
            return;
        }
        // 时间检查通过后才换成新的查询时间，分页从第2页重新开始
        stattime = bgntime;
        // These assignments, and the later filter fields, are made only after every date check
        // passes, so a rejected search leaves paging on the previous query.
        stoptime = endtime;
        loadPageId = 2;
        final LoadingDialogInstance loadingDialogInstance = LoadingDialogInstance.getInstance();
        loadingDialogInstance.initView(this, "请稍候...", null);
        loadingDialogInstance.showDialog();
        MnlistService mService = ProjectApp.getInstance().getRetrofitApi(MnlistService.class);
        Map<String, String> map = new HashMap<String, String>();
        // Keyword and author go through StringUtil.getURLEncoder before they are stored, so
        // bottomLoadData resends the same converted values.
        keyword = StringUtil.getURLEncoder(mEdit_keyword.getText().toString().trim());
        map.put("ARTICLE_TITLE", keyword);
        soure = mTx_source.getText().toString();
        // Source label to code: 原创 gives "O", 引用 gives "Q", and anything else, including 全部, gives
        // an empty value.
        if (soure.equals("原创"))
        {
            soure = "O";
        }
        else if (soure.equals("引用"))
        {
            soure = "Q";
        }
        else
        {
            soure = "";
        }
        map.put("SOURCE_TYPE", soure);
        // "我的","图文","音视频"
        String type = mtxTypeQueryManuscriptActivity.getText().toString().trim();
        // Type label to code: 图文 gives "C", 音视频 gives "VA", and 我的 or any other text gives "M".
        if (type.equals("图文"))
        {
            article_type = "C";
        }
        else if (type.equals("音视频"))
        {
            article_type = "VA";
        }
        else
        {
            article_type = "M";
        }
        map.put("ARTICLE_TYPE", article_type);
        // State label to code: 草稿 gives N, 待审 S, 正式入库 F and 不通过 T; 全部 or any other text gives an
        // empty value.
        state = mTx_state.getText().toString();
        if (state.equals("草稿"))
        {
            state = "N";
        }
        else if (state.equals("待审"))
        {
            state = "S";
        }
        else if (state.equals("正式入库"))
        {
            state = "F";
        }
        else if (state.equals("不通过"))
        {
            state = "T";
        }
        else
        {
            state = "";
        }
        author = StringUtil.getURLEncoder(mEdit_author.getText().toString().trim());
        map.put("ARTICLE_STATUS", state);
        map.put("AUTHOR_NAME", author);
        // Only here does the picker's chosenlibid become the query's libid, so picking a library
        // without pressing query leaves paging on the old library.
        libid = chosenlibid;
        map.put("LIBRARY_ID", libid);
        map.put("ACCOUNT_ID", ProjectApp.getInstance().getmUserVO().getAccountID());
        map.put("TOKEN", ProjectApp.getInstance().getmUserVO().getToken());
        map.put("BGN_TIME", stattime);
        map.put("END_TIME", stoptime);
        // No PAGE_ID is sent, so this request fetches the first page; bottomLoadData continues
        // from loadPageId 2.
        Call<Mnlistbean> mCall = mService.getMnlist(NetUtil.getMap(map));
        mCall.enqueue(new NetInterface<Mnlistbean>(mContext, new NetInterface.INetComplete<Mnlistbean>()
        {
            @Override
            public void complete (Response<Mnlistbean> response)
            {
                // The loading dialog is dismissed before any branch, so it closes on every reply
                // that reaches this callback.
                loadingDialogInstance.dismissDialog();
                Mnlistbean body = response.body();
                if (body.getCode() == 0)
                {
                    // A null article list leaves the list and the footer as they were.
                    if (body.getResult_object().getArticle_list() != null)
                    {
                        // The result replaces mnlist and the adapter data, dropping any pages
                        // appended for the previous query.
                        mnlist = body.getResult_object().getArticle_list();
                        mnadapter.setData(mnlist);
                        mnadapter.notifyDataSetChanged();
                        if (mnlist.size() == 0)
                        {
                            // An empty result hides the whole footer, so neither the loading row
                            // nor the message shows.
                            ToastUtils.showToast(mContext, "查询不到数据");
                            mNewsListFooterView.setVisibility(View.GONE);
                        }
                        // 重新查询设置listview在0
                        else if (mnlist.size() == 20)
                        {
                            // Exactly 20 rows is a full page: the list scrolls back to the top and
                            // the footer shows the loading view, arming the scroll trigger for
                            // page 2.
                            mList_mn.setSelection(0);
                            mNewsListFooterView.setVisibility(View.VISIBLE);
                            bottom_loading_ll.setVisibility(View.VISIBLE);
                            bottom_loadfail_tv.setVisibility(View.GONE);
                        }
                        else if (mnlist.size() < 20)
                        {
                            // Fewer than 20 rows means the only page: hiding the loading view
                            // keeps scrolling from requesting more.
                            mList_mn.setSelection(0);
                            bottom_loading_ll.setVisibility(View.GONE);
                            bottom_loadfail_tv.setVisibility(View.VISIBLE);
                            bottom_loadfail_tv.setText("已加载到最后一页");
                        }
                    }
                }
                else
                {
                    // On a non-zero code the server message is shown, and the list and footer are
                    // left unchanged.
                    ToastUtils.showToast(mContext, body.getMessage());
                }
            }
        }));
    }
}
