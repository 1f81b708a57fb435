/*
 * Shows the user's purchased items as a paged list fetched from the server, with keyword search
 * and a popup filter for status and type. The query lives in the fields page, tag, flg and search.
 * Each path that starts a new query (onResume, the search key, clearing the text, confirming the
 * filter) sets page to 1 and empties listdata before calling buy_list. Load-more only advances
 * page, so its results append. buy_list parses each returned item into listdata and hands the
 * whole list to the adapter, and tapping a video row opens the player with that item's aid.
 */
package com.telvoto.ccmtv.yun.activity.already_buy;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telvoto.baselibrary.base.BaseActivity;
import com.telvoto.baselibrary.config.Urls;
import com.telvoto.baselibrary.enums.VideoLabelEnum;
import com.telvoto.baselibrary.network.OkGoUtils;
import com.telvoto.baselibrary.network.callback.CommonStringCallback;
import com.telvoto.baselibrary.toast.UIToast;
import com.telvoto.baselibrary.utils.LogUtil;
import com.telvoto.baselibrary.utils.Utils;
import com.telvoto.ccmtv.yun.old.widget.NodataEmptyLayout;
import com.telvoto.baselibrary.widget.glide.GlideRoundTransform;
import com.telvoto.ccmtv.yun.R;
import com.telvoto.ccmtv.yun.activity.video.AliVodPlayerActivity;
import com.telvoto.cloudlibrary.widget.SpacesItemDecoration;
import com.lxj.xpopup.XPopup;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

//    已购
public class AlreadyBuyActivity extends BaseActivity {
    @BindView(R.id.arrow_back)
    LinearLayout arrowBack;
    @BindView(R.id.activity_title_name)
    TextView activityTitleName;
    @BindView(R.id.ll_screening)
    LinearLayout llScreening;
    @BindView(R.id.et_keyword)
    EditText etKeyword;
    @BindView(com.telvoto.baselibrary.R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.layout_nodata)
    NodataEmptyLayout layoutNodata;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.ll_at_view)
    LinearLayout llAtView;
    private Context context;
    private BaseQuickAdapter adapter;
    /**
     * Holds every item loaded so far across pages; the list adapter and the item click handler
     * both index it by adapter position.
     */
    private List<AlreadyBuy> listdata = new ArrayList<>();
    /**
     * One-based page number sent with each request; load-more increments it and every new query
     * sets it back to 1.
     */
    private int page = 1;    //页数
    /**
     * Type filter sent as the chosen typeList index plus one, so 1 is the first option.
     */
    private int tag = 1;     //视频栏目(1全部显示)
    /**
     * Status filter sent as the chosen statusList index plus one, so 1 is the first option.
     */
    private int flg = 1;     //状态(1全部显示)
    /**
     * Number of items in the last successful response; the starting -1 lets the first load-more
     * request without a prior count.
     */
    private int is_more = -1;  //判断加载更多（显示的条目小于8）
    private String search="";   //搜索
    private AlreadyBuyAdapter buyAdapter1;    //状态类型
    private AlreadyBuyAdapter buyAdapter2;     //视频类型
    /**
     * Replaced with a new instance every time dialog() runs.
     */
    private BaseShadowPopupView shadowPopupView;    //弹框
    /**
     * Array order matters: index i is sent as flg i+1, so "有效" becomes flg 2.
     */
    private String [] statusList={"不限","有效","已失效"};     //状态筛选
    /**
     * Index i is sent as tag i+1, so "云课堂学习包" becomes tag 3.
     */
    private String [] typeList={"不限","单个视频","云课堂学习包"};     //类型筛选
    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_already_buy;
    }

    @Override
    protected void initWidget() {
        // initview and init_data only wire views and the adapter; the first request is made from
        // onResume. buy_list's callback dereferences adapter, so init_data must have run before a
        // response is handled.
        super.initWidget();
        context = this;
        hideTitleBar();
        initview();
        init_data();

    }

    //控件适配
    private void initview() {
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(context);     //定义一个线性布局管理器
        recyclerView.setLayoutManager(linearLayoutManager);
        activityTitleName.setText("已购");

        // Only load-more is enabled, so a fresh list comes from onResume, search or the filter
        // popup rather than a pull gesture.
        refreshLayout.setEnableRefresh(false);     //是否启用下拉刷新功能

        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                page++;
                // Eight is treated as a full page. If the last response had 8 items, another page
                // is requested; with 0 to 7 items only the toast is shown.
                if (is_more < 0 || is_more >= 8) {     //上次结果不少于8条时请求列表数据，少于8条显示暂无更多数据
                    buy_list();       //请求已购列表
                } else {
                    UIToast.showMessage("暂无更多数据");
                }
                // The loading indicator is closed right away rather than when the response
                // arrives.
                refreshlayout.finishLoadmore();
            }
        });

        etKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action starts a query; returning false for other actions leaves
                // them to the editor's default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The keyword is trimmed here, while afterTextChanged stores the raw text.
                    search = etKeyword.getText().toString().trim();
                    page = 1;
                    // Emptying the list first makes the response replace the shown rows instead of
                    // appending to them.
                    if (listdata.size() > 0) {
                        listdata.clear();
                    }
                    buy_list();
                    return true;
                }
                return false;
            }
        });

        etKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit updates search, but a request is sent only when the box becomes
                // empty, restoring the unfiltered list; non-empty text waits for the search key.
                search = s.toString();                   //搜索
                if (search.length()==0){
                    page=1;                           //页码
                    if (listdata.size()>0){
                        listdata.clear();
                    }
                    buy_list();
                }
            }
        });

    }

    @Override
    protected void onResume() {
        // Each return to the foreground clears the filters, the keyword field value and the list,
        // then reloads page 1.
        super.onResume();
        reset();
        buy_list();
    }

    private void reset() {
        page = 1;
        tag = 1;
        flg = 1;
        search="";
        // The filter adapters exist only after the popup has been opened once, hence the null
        // checks.
        if (buyAdapter1!=null){
            buyAdapter1.setSelected(0);
        }
        if (buyAdapter2!=null){
            buyAdapter2.setSelected(0);
        }
        if (listdata.size() > 0) {
            listdata.clear();
        }
    }

    //    获取已购
    private void buy_list() {
        // Sends act, uid, page, tag, flg and title as a JSON body. Items are read only when code
        // is "200" and data.status is "1"; otherwise the server's message or errorMessage is
        // toasted. A parse failure is only printed, with no message to the user.
        try {
            JSONObject object = new JSONObject();
            object.put("act", Urls.getPurchased);
            object.put("uid", Utils.getUid());    //登录uid
            object.put("page",  page);    //页数
            object.put("tag", tag);     //视频栏目
            object.put("flg", flg);    //状态
            object.put("title", search);      //搜索名称
            OkGoUtils.post(Urls.CCMTVAPPTP, object.toString(), new CommonStringCallback() {
                @Override
                protected void onSuccess(String s) {
                    LogUtil.e("已购列表：", s);
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        if (jsonObject.getString("code").equals("200")) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            String status = data.getString("status");
                            if (status.equals("1")) {
                                JSONArray jsonArray = data.getJSONArray("data");
                                // Saved for the load-more check; an empty page sets it to 0, which
                                // stops further requests.
                                is_more = jsonArray.length();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    Moshi moshi = new Moshi.Builder().build();
                                    JsonAdapter<AlreadyBuy> jsonAdapter = moshi.adapter(AlreadyBuy.class);
                                    // Each array element is turned back into a JSON string and
                                    // parsed into an AlreadyBuy.
                                    AlreadyBuy alreadyBuy = jsonAdapter.fromJson(jsonArray.getJSONObject(i).toString());
                                    listdata.add(alreadyBuy);
                                }
                                // The full accumulated list is passed each time, so earlier pages
                                // remain when a new page arrives.
                                adapter.setList(listdata);
                                // The empty view shows only when nothing at all has been loaded,
                                // for example when page 1 returns an empty array.
                                if (listdata.size()>0){
                                    recyclerView.setVisibility(View.VISIBLE);
                                    layoutNodata.setVisibility(View.GONE);
                                }else{
                                    recyclerView.setVisibility(View.GONE);
                                    layoutNodata.setVisibility(View.VISIBLE);
                                }
                            } else {
                                String errorMessage = data.getString("errorMessage");
                                UIToast.showMessage(errorMessage);
                            }
                        } else {
                            String message = jsonObject.getString("message");
                            UIToast.showMessage(message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void init_data() {
        // Recycle适配
        adapter = new BaseQuickAdapter<AlreadyBuy, BaseViewHolder>(R.layout.adapter_already_buy) {
            @Override
            protected void convert(BaseViewHolder helper, AlreadyBuy item) {
                //圆角图片
                RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.img_default).error(R.mipmap.img_default);
                // Rounds image corners with a radius of 4, and the default image covers both
                // loading and failure.
                options.transform(new GlideRoundTransform(context, 4));
                String vipflg = item.getVipflg();
                if (vipflg.equals("15")) {
                    helper.setGone(R.id.ll_package,false);
                    helper.setGone(R.id.ll_learn_packpage,true);           //除去套餐包隐藏
                    helper.setText(R.id.tv_content, item.getTitle());     //标题
                    helper.setText(R.id.tv_fabu_time, "发布时间：" + item.getPosttime());   //发布时间
                    // Hits is parsed to an int and formatted by intChange2Str, so "1500" shows as
                    // "1.5千次播放".
                    helper.setText(R.id.tv_play_num, intChange2Str(Integer.valueOf(item.getHits())));  //播放量
                    String flg = item.getFlg();
                    // flg "1" hides the badge, "2" shows "已失效" and "3" shows "已下架"; any other
                    // value keeps the badge state from the row's previous binding.
                    if (flg.equals("1")) {
                        helper.setGone(R.id.tv_flag,true);
                    } else if (flg.equals("2")) {
                        helper.setGone(R.id.tv_flag,false);
                        helper.setText(R.id.tv_flag, "已失效");
                    } else if (flg.equals("3")) {
                        helper.setGone(R.id.tv_flag,false);
                        helper.setText(R.id.tv_flag, "已下架");
                    }
                    //课程图片
                    Glide.with(context).load(item.getPicurl()).apply(options).into((ImageView) helper.getView(R.id.iv_video_img));
                    // A positive resource id for the label shows the corner icon; zero or less
                    // hides it.
                    int type = VideoLabelEnum.findResByLabel(item.getLabel());
                    if (type > 0) {
                        helper.setVisible(R.id.item_iv_type, true);
                        helper.setImageResource(R.id.item_iv_type, type);
                    } else {
                        helper.setVisible(R.id.item_iv_type, false);
                    }
                } else if(vipflg.equals("22")) {
                    // Package rows show only the title, badge and image, with no post time, play
                    // count or label icon.
                    helper.setGone(R.id.ll_package,true);
                    helper.setGone(R.id.ll_learn_packpage,false);           //显示套餐包
                    helper.setText(R.id.tv_content, item.getTitle());     //标题
                    String flg = item.getFlg();
                    if (flg.equals("1")) {
                        helper.setGone(R.id.tv_package_flag,true);
                    } else if (flg.equals("2")) {
                        helper.setText(R.id.tv_package_flag, "已失效");
                        helper.setGone(R.id.tv_package_flag,false);
                    } else if (flg.equals("3")) {
                        helper.setText(R.id.tv_package_flag, "已下架");
                        helper.setGone(R.id.tv_package_flag,false);
                    }
                    //课程图片
                    Glide.with(context).load(item.getPicurl()).apply(options).into((ImageView) helper.getView(R.id.iv_pack_img));
                }else if (vipflg.equals("23")){
                    // Same rendering as the "15" branch: video layout, post time, play count,
                    // badge and label icon.
                    helper.setGone(R.id.ll_package,false);
                    helper.setGone(R.id.ll_learn_packpage,true);           //除去套餐包隐藏
                    helper.setText(R.id.tv_content, item.getTitle());     //标题
                    helper.setText(R.id.tv_fabu_time, "发布时间：" + item.getPosttime());   //发布时间
                    helper.setText(R.id.tv_play_num, intChange2Str(Integer.valueOf(item.getHits())));  //播放量
                    String flg = item.getFlg();
                    if (flg.equals("1")) {
                        helper.setGone(R.id.tv_flag,true);
                    } else if (flg.equals("2")) {
                        helper.setGone(R.id.tv_flag,false);
                        helper.setText(R.id.tv_flag, "已失效");
                    } else if (flg.equals("3")) {
                        helper.setGone(R.id.tv_flag,false);
                        helper.setText(R.id.tv_flag, "已下架");
                    }
                    //课程图片
                    Glide.with(context).load(item.getPicurl()).apply(options).into((ImageView) helper.getView(R.id.iv_video_img));
                    int type = VideoLabelEnum.findResByLabel(item.getLabel());
                    if (type > 0) {
                        helper.setVisible(R.id.item_iv_type, true);
                        helper.setImageResource(R.id.item_iv_type, type);
                    } else {
                        helper.setVisible(R.id.item_iv_type, false);
                    }
                }
            }
        };
        recyclerView.setAdapter(adapter);
        //Item点击跳转
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Position indexes listdata directly, which matches the adapter because the
                // adapter is given listdata itself.
                String vipflg = listdata.get(position).getVipflg();
                Intent intent = null;
                // Video rows open the player unless flg is "3" (removed), which only shows a
                // toast; package rows ("22") and other values do nothing.
                if (vipflg.equals("15")||vipflg.equals("23")) {         //播放视频
                    String value = listdata.get(position).getFlg().toString();
                    if (!value.equals("3")) {
                        intent = new Intent(context, AliVodPlayerActivity.class);
                        // The player receives the item's aid under the key "aid".
                        intent.putExtra("aid", listdata.get(position).getAid());
                    } else {
                        UIToast.showMessage("该视频已下架");
                    }
                } else if(vipflg.equals("22")) {
                }
                if (intent != null) {
                    startActivity(intent);
                }
            }
        });
    }

    //播放次数转换
    private String intChange2Str(int num) {
        // Zero or negative counts produce an empty string, leaving the play count field blank.
        String str = "";
        if (num <= 0) {
            return str;
        } else if (num < 1000) {
            str = num + "次播放";
        } else {
            // Counts of 1000 or more are shown in thousands with one decimal, rounded half up:
            // 1234 becomes 1.2, 1250 becomes 1.3, and 1000 prints as "1.0千次播放".
            double changeNumber= new BigDecimal(num / 1000.0).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
            str = changeNumber + "千次播放";
        }
        return str;
    }

    @OnClick({R.id.arrow_back, R.id.ll_screening})
    public void onViewClicked(View view) {
        // Back closes the activity; the filter bar opens the popup.
        switch (view.getId()) {
            case R.id.arrow_back:           //返回键
                finish();
                break;
            case R.id.ll_screening:         //筛选
                dialog();
                break;
        }
    }

    //筛选
    private void dialog() {
        //自定义弹窗
        shadowPopupView=new BaseShadowPopupView(context){
            // Runs when the popup is built, creating both filter adapters anew and storing them in
            // buyAdapter1 and buyAdapter2 so reset can reach them later.
            @Override
            protected void onCreate() {
                super.onCreate();
                RecyclerView recyclerIsEffective = findViewById(R.id.recycler_is_effective);
                RecyclerView recyclerType=findViewById(R.id.recycler_type);
                TextView tvReset = findViewById(R.id.tv_reset);
                TextView tvConfirm = findViewById(R.id.tv_confirm);

                //添加左右间距
                recyclerIsEffective.addItemDecoration(new SpacesItemDecoration(15));
                recyclerType.addItemDecoration(new SpacesItemDecoration(15));

                //线性布局管理器（横向排列）
                LinearLayoutManager linearLayoutManager1=new LinearLayoutManager(context);
                LinearLayoutManager linearLayoutManager2=new LinearLayoutManager(context);
                linearLayoutManager1.setOrientation(RecyclerView.HORIZONTAL);
                linearLayoutManager2.setOrientation(RecyclerView.HORIZONTAL);
                //设置该管理器
                recyclerIsEffective.setLayoutManager(linearLayoutManager1);
                recyclerType.setLayoutManager(linearLayoutManager2);

                //设置适配器
                buyAdapter1 = new AlreadyBuyAdapter(context,statusList);
                buyAdapter2 = new AlreadyBuyAdapter(context,typeList);

                //设置适配器
                recyclerIsEffective.setAdapter(buyAdapter1);
                recyclerType.setAdapter(buyAdapter2);

                // Restores the current choices: the stored value minus one is the chip index, so
                // flg 1 highlights index 0.
                buyAdapter1.setSelected(flg-1);
                buyAdapter2.setSelected(tag-1);

                //点击状态
                buyAdapter1.setOnItemClickListener(new AlreadyBuyAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(int position) {
                        buyAdapter1.setSelected(position);
                        // Taps change only the pending filter values; no request is sent until
                        // confirm.
                        flg=position+1;
                    }
                });
                //点击类型
                buyAdapter2.setOnItemClickListener(new AlreadyBuyAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(int position) {
                        buyAdapter2.setSelected(position);
                        tag=position+1;
                    }
                });

                //重置
                tvReset.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Returns both filters to the first option without closing the popup or
                        // reloading.
                        tag=1;
                        flg=1;
                        buyAdapter1.setSelected(0);
                        buyAdapter2.setSelected(0);
                    }
                });
                //确定
                tvConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closes the popup, then reloads from page 1 with the chosen tag and flg,
                        // replacing the list.
                        dismiss();
                        if (listdata.size()>0){
                            listdata.clear();
                        }
                        page=1;
                        buy_list();
                    }
                });
            }
        };
        // Shows the popup positioned relative to llAtView.
        new XPopup.Builder(context)
                .atView(llAtView)
                .asCustom(shadowPopupView)
                .show();
    }

}
