/*
 * Shows the signed-in user's study credits as a list of months grouped under year headers, and
 * opens a detail screen for a tapped month. onCreate binds the views and builds the adapter.
 * initdata then posts a request carrying the stored uid on a new thread. The reply goes to
 * mHandler on the main thread, which turns each year into a header row followed by its month rows
 * in listdata and refreshes the list. The list, the adapter callbacks and the click handler all
 * read listdata, so a row position maps directly onto an entry there.
 */
package com.telvoto.ccmtv.yun.old.activity.rules_to_compensate.gp_exam;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telvoto.baselibrary.network.httpclient.HttpClientUtils;
import com.telvoto.ccmtv.yun.R;
import com.telvoto.ccmtv.yun.old.activity.base.BaseActivity;
import com.telvoto.ccmtv.yun.old.activity.rules_to_compensate.javabean.StudyScoreMonthBean;
import com.telvoto.ccmtv.yun.old.activity.rules_to_compensate.javabean.StudyScoreYearBean;
import com.telvoto.ccmtv.yun.old.adapter.StudyScoreHomeAdapter;
import com.telvoto.ccmtv.yun.old.config.URLConfig;
import com.telvoto.ccmtv.yun.old.utils.SharedPreferencesTools;
import com.telvoto.ccmtv.yun.old.utils.toast.UIToast;
import com.telvoto.ccmtv.yun.old.widget.NodataEmptyLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 学习分数
 */
public class StudyScoreActivity extends BaseActivity {
    @BindView(R.id.arrow_back)
    LinearLayout arrowBack;
    @BindView(R.id.activity_title_name)
    TextView activityTitleName;

    @BindView(R.id.score_recyclerview)
    RecyclerView scoreRecyclerview;
    private Context context;
    private StudyScoreHomeAdapter adapter;
    @BindView(R.id.layout_nodata)
    NodataEmptyLayout layoutNodata;

    /**
     * Flat row model: one header entry per year, then one entry per month of that year. Rows are
     * only appended here, by mHandler.
     */
    private List<StudyScoreYearBean> listdata = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_score);
        ButterKnife.bind(this);
        context = this;
        // initview must run after binding because it configures scoreRecyclerview. It must also
        // build adapter before any reply reaches mHandler, which calls
        // adapter.notifyDataSetChanged.
        initview();
        initdata();
    }

    private void initview() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        scoreRecyclerview.setLayoutManager(layoutManager);
        // convertHeader fills year header rows with the year text, and convert fills month rows
        // from the entry's StudyScoreMonthBean.
        adapter = new StudyScoreHomeAdapter(R.layout.adapter_study_score, R.layout.adapter_bigcases_year, listdata) {
            @Override
            protected void convertHeader(BaseViewHolder helper, StudyScoreYearBean item) {
                super.convertHeader(helper, item);
                helper.setText(R.id.tv_year, item.getHeader());
            }

            @Override
            protected void convert(BaseViewHolder helper, StudyScoreYearBean item) {
                super.convert(helper, item);
                StudyScoreMonthBean studyScoreMonthBean = item.getStudyScoreMonthBean();
                // Integer.valueOf drops leading zeros, so a month of "03" shows as "3月".
                helper.setText(R.id.tv_month, Integer.valueOf(studyScoreMonthBean.getMonth()) + "月");
                helper.setText(R.id.tv_total_score,studyScoreMonthBean.getTotal_credit());
                helper.setText(R.id.tv_is_qualified,studyScoreMonthBean.getIs_finsh());

            }

        };
        scoreRecyclerview.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only month rows navigate. The year_data extra is the key
                // StudyScoreDetailsActivity sends to the server to load that month.
                if(!listdata.get(position).isIs_Header()){
                    Intent intent=new Intent(context,StudyScoreDetailsActivity.class);
                    intent.putExtra("year_data",listdata.get(position).getStudyScoreMonthBean().getYear_data());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Created with the activity on the main thread, so handleMessage runs there and may update
     * views. Message 1 carries the raw reply string from initdata.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    try {
                        // The concatenation turns a null reply into the text "null", which fails
                        // to parse and ends in the catch below.
                        String result = "" + msg.obj;
                        JSONObject jsonObject = new JSONObject(result).getJSONObject("data");
                        if (jsonObject.getString("status").equals("1")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("dataList");
                            // An empty dataList hides the list and shows the no-data layout
                            // instead.
                            if (jsonArray.length() > 0) {
                                scoreRecyclerview.setVisibility(View.VISIBLE);
                                layoutNodata.setVisibility(View.GONE);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject itemArray = jsonArray.getJSONObject(i);
                                    // Example: a dataList of one year "2021" whose list holds two
                                    // months appends three rows, the 2021 header and then the two
                                    // month rows.
                                    StudyScoreYearBean item1group = new StudyScoreYearBean(true,itemArray.getString("year"));
                                    listdata.add(item1group);
                                    JSONArray listArray = itemArray.getJSONArray("list");
                                    for (int j = 0; j < listArray.length(); j++) {
                                        JSONObject yearItemArray = listArray.getJSONObject(j);
                                        StudyScoreMonthBean lessonDataBean = new StudyScoreMonthBean();
                                        lessonDataBean.setMonth(yearItemArray.getString("month"));
                                        lessonDataBean.setTotal_credit(yearItemArray.getString("total_credit"));
                                        lessonDataBean.setIs_finsh(yearItemArray.getString("is_finsh"));
                                        lessonDataBean.setYear_data(yearItemArray.getString("year_data"));
                                        StudyScoreYearBean item1Child = new StudyScoreYearBean(lessonDataBean);
                                        listdata.add(item1Child);
                                    }
                                }
                                // Rows were appended to listdata directly, so the adapter is told
                                // to redraw everything. This relies on the adapter holding
                                // listdata itself.
                                adapter.notifyDataSetChanged();

                            }else{
                                scoreRecyclerview.setVisibility(View.GONE);
                                layoutNodata.setVisibility(View.VISIBLE);

                            }

                        } else {
                            // Any status other than "1" shows the server's errorMessage and leaves
                            // the list unchanged.
                            UIToast.showMessage(jsonObject.getString("errorMessage"));
                        }
                    } catch (Exception e) {
                        // Parse and missing-key errors are only logged. Rows appended before the
                        // failure stay in listdata, but the refresh above is skipped.
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    public void initdata() {
        // The network call runs off the main thread. sendPost returns the reply directly, and the
        // result is passed back through mHandler as message 1.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject();
                    // The request body is a JSON object holding the action name and the uid read
                    // from shared preferences.
                    jsonObject.put("act", URLConfig.getActivitiesCredit);
                    jsonObject.put("uid", SharedPreferencesTools.getUid(context));
                    String result = HttpClientUtils.sendPost(context, URLConfig.CCMTVAPP_GpApi, jsonObject.toString());
                    Message m = new Message();
                    m.what = 1;
                    m.obj = result;
                    mHandler.sendMessage(m);
                } catch (Exception e) {
                    // If the request fails, nothing is posted, so the screen keeps its initial
                    // state with no rows.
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


}
