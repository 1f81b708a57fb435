/*
 * Shows a two-column grid of member channels, fetched page by page and filtered by a typed
 * keyword, a letter label or a department label. Every filter change resets page to 1, clears
 * userLists and calls initdata. initdata posts title, letter, kid and page, then appends the
 * returned members to the list the adapter was built on. The label rows are filled only while
 * isload is still true, that is, until the user first starts a filter or paging fetch. Tapping a
 * member opens that member's home page, or the login screen when the stored uid is empty.
 */
package com.telvoto.ccmtv.yun.activity.home;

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

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aliyun.svideo.common.utils.FastClickUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.donkingliang.labels.LabelsView;
import com.telvoto.baselibrary.base.BaseActivity;
import com.telvoto.baselibrary.config.Urls;
import com.telvoto.baselibrary.network.OkGoUtils;
import com.telvoto.baselibrary.network.callback.CommonStringLoadingCallback;
import com.telvoto.baselibrary.utils.Utils;
import com.telvoto.ccmtv.yun.R;
import com.telvoto.ccmtv.yun.activity.account.LoginActivity;
import com.telvoto.ccmtv.yun.activity.home.bean.HisChannel;
import com.telvoto.ccmtv.yun.activity.user_statistics.UserHomesActivity;
import com.telvoto.ccmtv.yun.old.utils.FirstLetter;
import com.telvoto.ccmtv.yun.old.utils.MyProgressBarDialogTools;
import com.telvoto.ccmtv.yun.old.utils.toast.UIToast;
import com.telvoto.ccmtv.yun.old.widget.NodataEmptyLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HisChannelActivity extends BaseActivity {
    @BindView(R.id.arrow_back)
    LinearLayout arrowBack;
    @BindView(R.id.activity_title_name)
    TextView activityTitleName;
    @BindView(R.id.et_keyword)
    EditText etKeyword;
    @BindView(R.id.labels)
    LabelsView labels;
    @BindView(R.id.labels_keshi)
    LabelsView labelsKeshi;
    @BindView(R.id.his_channel_list)
    RecyclerView hisChannelList;
    @BindView(R.id.iv_is_hide)
    ImageView ivIsHide;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rl_nodata1)
    NodataEmptyLayout rlNodata1;
    @BindView(R.id.ll_is_hide)
    LinearLayout llIsHide;
    private Context context;
    private BaseQuickAdapter quickAdapter;
    /**
     * True while labelsKeshi is limited to one line. The ll_is_hide click flips it together with
     * the arrow icon.
     */
    private boolean is_single = true;
    /**
     * Page number sent to the server. It is reset to 1 on every filter change and raised by one on
     * each load-more.
     */
    private int page = 1;
    /**
     * Current filter values. A search clears letter and kid, while picking a label clears only
     * title.
     */
    private String title = "";
    private String letter = "";
    private String kid = "";
    /**
     * Parallel to the letter label row: label position i reads letters.get(i), so both are filled
     * in the same loop and in the same order.
     */
    private List<HisChannel.Letter> letters = new ArrayList<>();
    private List<HisChannel.KeShi> keShis = new ArrayList<>();
    /**
     * Backing list of quickAdapter. Pages are appended to it and it is cleared in place, never
     * reassigned, so the adapter keeps seeing the same list.
     */
    private List<HisChannel.UserList> userLists = new ArrayList<>();
    /**
     * Starts true so the first response fills the label rows. It is only ever set to false.
     */
    private boolean isload = true;
    /**
     * Number of members in the last response. Load-more compares it with the page size of 20.
     */
    private int count = 0;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_his_channel;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        hideTitleBar();
        context = this;
        initView();
        initdata();
    }

    private void initView() {
        activityTitleName.setText("TA的临床频道");
        hisChannelList.setLayoutManager(new GridLayoutManager(context, 2));
        quickAdapter = new BaseQuickAdapter(R.layout.adapter_his_channel_list, userLists) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, Object o) {
                HisChannel.UserList userList = (HisChannel.UserList) o;
                RequestOptions requestOptions = new RequestOptions()
                        .placeholder(R.mipmap.img_default2)
                        .error(R.mipmap.img_default2);
                // The icon value goes through FirstLetter.getSpells before Glide loads it. The
                // same default image is used as both placeholder and error image.
                Glide.with(context)
                        .load(FirstLetter.getSpells(userList.getIcon()))
                        .apply(requestOptions)
                        .into((ImageView) baseViewHolder.getView(R.id.iv_user_icon));
                baseViewHolder.setText(R.id.tv_username, userList.getUsername());
                baseViewHolder.setText(R.id.tv_fang_num, "访问量：" + userList.getHomepage());
            }
        };
        hisChannelList.setAdapter(quickAdapter);
        quickAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // A tap is acted on only when FastClickUtil.fastClick() returns true.
                if (FastClickUtil.fastClick()) {
                    if (Utils.getUid().equals("")) {
                        startActivity(new Intent(context, LoginActivity.class).putExtra("source",""));
                    } else {
                        Intent intent = new Intent(context, UserHomesActivity.class);
                        intent.putExtra(UserHomesActivity.FROM_KEY, UserHomesActivity.FROM_OTHER);
                        // Position i indexes userLists directly because the adapter holds that
                        // same list.
                        intent.putExtra(UserHomesActivity.ID_KEY, userLists.get(i).getUid());
                        startActivity(intent);
                    }

                }
            }
        });
        labels.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(TextView label, Object data, int position) {
                isload = false;
                // Only title is cleared here, so a department already chosen through kid stays in
                // effect alongside the new letter.
                letter = letters.get(position).getLetter_name();
                title = "";
                page = 1;
                if (userLists.size() > 0) {
                    userLists.clear();
                }
                initdata();
            }
        });
        labelsKeshi.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(TextView label, Object data, int position) {
                isload = false;
                // Mirrors the letter handler: the current letter filter is kept together with the
                // new department id.
                kid = keShis.get(position).getId();
                title = "";
                page = 1;
                if (userLists.size() > 0) {
                    userLists.clear();
                }
                initdata();
            }
        });
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                isload = false;
                // Example: if the last response held 20 members, page 2 is fetched. If it held 12,
                // the toast is shown and nothing is requested.
                page++;
                if (count < 20) {
                    UIToast.showMessage("暂无更多数据");
                } else {
                    initdata();
                }
                // The load-more footer is finished at once rather than when the request returns.
                refreshlayout.finishLoadmore();
            }
        });
        etKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean isSuccess = false;

                // Only the keyboard search action runs a query. Returning true consumes it, and
                // any other action is passed back for default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    isload = false;

                    //搜索处理逻辑
                    title = etKeyword.getText().toString().trim();
                    kid = "";
                    letter = "";
                    // Both label rows are reset to select index 0 to match the cleared letter and
                    // kid.
                    labels.setSelects(0);
                    labelsKeshi.setSelects(0);
                    page = 1;
                    if (userLists.size() > 0) {
                        userLists.clear();
                    }
                    initdata();
                    isSuccess = true;
                }
                return isSuccess;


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
                String str = s.toString();
                // Emptying the box reloads page 1 with no keyword but keeps letter and kid. Any
                // other text triggers nothing until the search key is pressed.
                if (str.equals("")) {
                    isload = false;
                    title = str;
                    page = 1;
                    if (userLists.size() > 0) {
                        userLists.clear();
                    }
                    initdata();
                }
            }
        });
    }


    /**
     * Posts the current filters with a fixed limit of 20, the figure load-more compares count
     * against. When status is "1" it appends the members and refreshes the grid; otherwise it
     * shows errorMessage. Each branch of onSuccess hides the progress dialog.
     */
    public void initdata() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("act", Urls.getmemberlistdetaile);
            jsonObject.put("title", title);//用户名称（搜索使用）
            jsonObject.put("letter", letter);//拼音首字母
            jsonObject.put("kid", kid);//科室ID（分类用）
            jsonObject.put("page", page);
            jsonObject.put("limit", "20");

            OkGoUtils.post(Urls.CCMTVAPPNEW, jsonObject.toString(), new CommonStringLoadingCallback() {
                @Override
                protected void onSuccess(String s) {
                    try {
                        JSONObject jsonObject1 = new JSONObject(String.valueOf(s));
                        String status = jsonObject1.getString("status");
                        if (status.equals("1")) {
                            JSONObject data = jsonObject1.getJSONObject("data");
                            // letterlist and departmentlist are read on every response, even when
                            // isload is false. A response that lacks either one throws, and the
                            // member list of that response is then skipped as well.
                            JSONArray letterlist = data.getJSONArray("letterlist");
                            JSONArray departmentlist = data.getJSONArray("departmentlist");
                            if (isload) {
                                //获取字母标签列表
                                List<String> letterlists = new ArrayList<>();
                                // letters and keShis are appended to, never cleared, so they stay
                                // aligned with the label rows only because this block runs once.
                                for (int i = 0; i < letterlist.length(); i++) {
                                    HisChannel.Letter letter = new HisChannel.Letter();
                                    letter.setLetter_name(letterlist.get(i).toString());
                                    letterlists.add(letterlist.get(i).toString());
                                    letters.add(letter);
                                }
                                labels.setLabels(letterlists);
                                //获取科室标签列表
                                List<String> keshiLabels = new ArrayList<>();
                                for (int j = 0; j < departmentlist.length(); j++) {
                                    JSONObject jsonObject2 = departmentlist.getJSONObject(j);
                                    HisChannel.KeShi keShi = new HisChannel.KeShi();
                                    keShi.setId(jsonObject2.getString("id"));
                                    keShi.setName(jsonObject2.getString("name"));
                                    keshiLabels.add(keShi.getName());
                                    keShis.add(keShi);
                                }
                                labelsKeshi.setLabels(keshiLabels);
                            }
                            JSONArray memberlist = data.getJSONArray("memberlist");
                            // count holds this page's size for the load-more check, not the total
                            // held in userLists.
                            count = memberlist.length();
                            for (int k = 0; k < memberlist.length(); k++) {
                                JSONObject jsonObject3 = memberlist.getJSONObject(k);
                                HisChannel.UserList userList = new HisChannel.UserList();
                                userList.setUid(jsonObject3.getString("uid"));
                                userList.setUsername(jsonObject3.getString("username"));
                                userList.setFlag(jsonObject3.getString("flag"));
                                userList.setHomepage(jsonObject3.getString("homepage"));
                                userList.setIcon(jsonObject3.getString("icon"));
                                userLists.add(userList);
                            }
                            // The no-data view replaces the grid only when no users are loaded at
                            // all.
                            if (userLists.size() == 0) {
                                hisChannelList.setVisibility(View.GONE);
                                rlNodata1.setVisibility(View.VISIBLE);
                            } else {
                                hisChannelList.setVisibility(View.VISIBLE);
                                rlNodata1.setVisibility(View.GONE);
                            }

                            // Redraws the whole grid after members are appended or after a cleared
                            // list has been refilled.
                            quickAdapter.notifyDataSetChanged();
                            MyProgressBarDialogTools.hide();
                        } else {
                            UIToast.showMessage(jsonObject1.getString("errorMessage"));
                            MyProgressBarDialogTools.hide();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        MyProgressBarDialogTools.hide();
                    }
                }
            });

        } catch (Exception e) {
            // This catch covers only building the request body and issuing the post. Parse errors
            // in the response are caught inside onSuccess.
            e.printStackTrace();
        }
    }

    @OnClick({R.id.arrow_back, R.id.ll_is_hide})
    public void onViewClicked(View view) {
        // Bound to both the back arrow and the ll_is_hide row, and told apart here by view id.
        switch (view.getId()) {
            case R.id.arrow_back:
                finish();
                break;

            case R.id.ll_is_hide:
                // Switches the department labels between one line and wrapped, and swaps the arrow
                // image to match.
                if (is_single) {
                    labelsKeshi.setSingleLine(false);
                    ivIsHide.setBackground(context.getResources().getDrawable(R.mipmap.his_channel_up));
                    is_single = false;
                } else {
                    labelsKeshi.setSingleLine(true);
                    ivIsHide.setBackground(context.getResources().getDrawable(R.mipmap.his_channel_down));
                    is_single = true;
                }
                break;
        }
    }
}
