/*
 * Shows one month's credit summary with a per-type breakdown, and a bottom dialog listing the
 * records behind a tapped type. initdata sends the year_data extra from the month list screen,
 * plus the stored uid, on a background thread. mHandler, on the main thread, fills the date, total
 * and status texts and appends one row per type. Tapping a type row calls getDetails with that
 * row's type and year_data; its reply (message 2) opens the dialog through ShowDialog and fills
 * the dialog's list. Both requests go to the same endpoint and differ only in action and
 * parameters.
 */
package com.telvoto.ccmtv.yun.old.activity.rules_to_compensate.gp_exam;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telvoto.baselibrary.network.httpclient.HttpClientUtils;
import com.telvoto.ccmtv.yun.R;
import com.telvoto.ccmtv.yun.old.activity.base.BaseActivity;
import com.telvoto.ccmtv.yun.old.activity.entity.Study_Details;
import com.telvoto.ccmtv.yun.old.activity.entity.Study_ItemInfo;
import com.telvoto.ccmtv.yun.old.config.URLConfig;
import com.telvoto.ccmtv.yun.old.utils.SharedPreferencesTools;
import com.telvoto.ccmtv.yun.old.utils.toast.UIToast;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 学习分数详情
 */
public class StudyScoreDetailsActivity extends BaseActivity {

    @BindView(R.id.arrow_back)
    LinearLayout arrowBack;
    @BindView(R.id.activity_title_name)
    TextView activityTitleName;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_text)
    TextView tvText;
    @BindView(R.id.tv_total_score)
    TextView tvTotalScore;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.my_recyclerview)
    RecyclerView myRecyclerview;
    /**
     * Adapter for the Study_ItemInfo summary rows. It is declared raw, so clicked items are cast
     * back to Study_ItemInfo.
     */
    private BaseQuickAdapter adapter;
    private Context context;
    /**
     * dialog, detail_recyclerview and details_adapter are assigned only in ShowDialog, so they
     * refer to the most recently opened dialog.
     */
    private Dialog dialog;
    private RecyclerView detail_recyclerview;
    private BaseQuickAdapter details_adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_score_details);
        ButterKnife.bind(this);
        context = this;
        // initview comes first so that adapter exists before mHandler handles the reply to
        // initdata.
        initview();
        initdata();

    }

    private void initview() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        myRecyclerview.setLayoutManager(layoutManager);
        adapter = new BaseQuickAdapter<Study_ItemInfo, BaseViewHolder>(R.layout.adapter_study_score_details) {
            @Override
            public void convert(BaseViewHolder helper, Study_ItemInfo item) {
                helper.setText(R.id.tv_name, item.getType_name());
                helper.setText(R.id.tv_num, item.getCredit());
            }


        };
        myRecyclerview.setAdapter(adapter);
        // Each tap starts a new request using the row's own year_data, not the activity's extra.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            Study_ItemInfo user = (Study_ItemInfo) adapter1.getItem(position);
            getDetails(user.getType(),user.getYear_data());
        });
    }

    /**
     * Runs on the main thread. Message 1 is the month summary from initdata; message 2 is the
     * per-type record list from getDetails.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    try {
                        String result = "" + msg.obj;
                        JSONObject jsonObject = new JSONObject(result).getJSONObject("data");
                        if (jsonObject.getString("status").equals("1")) {
                            JSONObject jsonObject1 = jsonObject.getJSONObject("dataList");
                            // Example: year "2021" with month "03" shows as "2021年3月", because
                            // Integer.valueOf drops the leading zero.
                            tvDate.setText(jsonObject1.getString("year") + "年" + Integer.valueOf(jsonObject1.getString("month")) + "月");
                            tvTotalScore.setText(jsonObject1.getString("total_credit"));
                            tvState.setText(jsonObject1.getString("is_finsh"));
                            JSONArray jsonArray = jsonObject1.getJSONArray("list");
                            // Each array element is turned back into text and parsed by Moshi into
                            // a Study_ItemInfo, so the bean's JSON names must match the reply's
                            // keys.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                Moshi moshi = new Moshi.Builder().build();
                                JsonAdapter<Study_ItemInfo> jsonAdapter = moshi.adapter(Study_ItemInfo.class);
                                Study_ItemInfo item = jsonAdapter.fromJson(jsonArray.getJSONObject(i).toString());
                                // addData appends, so summary rows add to whatever the adapter
                                // already holds.
                                adapter.addData(item);
                            }
                            adapter.notifyDataSetChanged();

                        } else {
                            UIToast.showMessage(jsonObject.getString("errorMessage"));
                        }
                    } catch (Exception e) {
                        // A malformed reply or missing key is only logged. Texts set before the
                        // failure stay on screen.
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    try {
                        String result = "" + msg.obj;
                        JSONObject jsonObject = new JSONObject(result).getJSONObject("data");
                        if (jsonObject.getString("status").equals("1")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("dataList");
                            // An empty list shows a toast and opens no dialog.
                            if (jsonArray.length() > 0) {
                                // the dialog creates details_adapter, so it has to exist before the data is added
                                ShowDialog();
                                if (details_adapter.getData().size() > 0) {
                                    details_adapter.getData().clear();
                                }
                                // Records are appended to the adapter of the dialog opened just
                                // above.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    Moshi moshi = new Moshi.Builder().build();
                                    JsonAdapter<Study_Details> jsonAdapter = moshi.adapter(Study_Details.class);
                                    Study_Details item = jsonAdapter.fromJson(jsonArray.getJSONObject(i).toString());
                                    details_adapter.addData(item);
                                }
                            } else {
                                UIToast.showMessage("暂无数据");
                            }


                        } else {
                            UIToast.showMessage(jsonObject.getString("errorMessage"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };



    public void initdata() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("act", URLConfig.getActivitiesCreditDetail);
                    jsonObject.put("uid", SharedPreferencesTools.getUid(context));
                    // The year_data extra is required. If it is missing, trim throws, the catch
                    // logs the error and no request is sent.
                    jsonObject.put("year_data",getIntent().getStringExtra("year_data").trim());
                    String result = HttpClientUtils.sendPost(context, URLConfig.CCMTVAPP_GpApi, jsonObject.toString());
                    Message m = new Message();
                    m.what = 1;
                    m.obj = result;
                    mHandler.sendMessage(m);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        new Thread(runnable).start();
    }

    /**
     * Same flow as initdata, but with the detail action and the type and year_data of the tapped
     * row. The reply arrives as message 2.
     */
    public void getDetails(String type, String year) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("act", URLConfig.getActivitiesCreditDetail_t);
                    jsonObject.put("uid", SharedPreferencesTools.getUid(context));
                    jsonObject.put("year_data",year);
                    jsonObject.put("type",type);
                    String result = HttpClientUtils.sendPost(context, URLConfig.CCMTVAPP_GpApi, jsonObject.toString());
                    Message m = new Message();
                    m.what = 2;
                    m.obj = result;
                    mHandler.sendMessage(m);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        new Thread(runnable).start();
    }


    @OnClick(R.id.arrow_back)
    public void onViewClicked() {
        finish();
    }

    /**
     * 底部弹窗
     */
    public void ShowDialog() {
        // Each call builds a new dialog, list and adapter, themed by ActionSheetDialogStyle, and
        // replaces the previous references.
        dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        View view1 = LayoutInflater.from(this).inflate(R.layout.dialog_study_details, null);
        LinearLayout iv_cancle = view1.findViewById(R.id.iv_cancle);
        detail_recyclerview = view1.findViewById(R.id.detail_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        detail_recyclerview.setLayoutManager(layoutManager);
        details_adapter = new BaseQuickAdapter<Study_Details, BaseViewHolder>(R.layout.adapter_study_details) {
            @Override
            public void convert(BaseViewHolder helper, Study_Details item) {
                helper.setText(R.id.tv_name, item.getTeach_name());
                helper.setText(R.id.tv_type, item.getTea_name());
                helper.setText(R.id.tv_date, item.getSign_time());
            }


        };
        detail_recyclerview.setAdapter(details_adapter);
        details_adapter.notifyDataSetChanged();


        iv_cancle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.setContentView(view1);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
        // Height is a fixed 1000 pixels whatever the screen size.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, 1000); // 设置横向全屏
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setAttributes(lp);
        dialog.show();// 显示对话框
    }
}
