/*
 * Android screen for creating, editing and submitting an admission record book, split into four
 * page fragments in a ViewPager that the user moves through only with the previous/next buttons.
 * The launch status decides how it starts: status 1 fetches the existing record by id, and any
 * other status renders an empty RecordBookDetailBean. Network calls run on plain background
 * threads and post raw responses to mHandler under distinct message codes (1 load, 2 save, 22
 * submit, 3 auxiliary data, 11 blank start). The handler parses each response on the main thread
 * and pushes the shared bean into the fragments. Saving and submitting both serialize that bean
 * with Gson and send it with is_submit 0 or 1.
 */
package com.telvoto.cloudlibrary.activity.record_book;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.telvoto.baselibrary.base.BaseActivity;
import com.telvoto.baselibrary.config.Urls;
import com.telvoto.baselibrary.dialog.MyProgressBarDialogTools;
import com.telvoto.baselibrary.model.CommonBean;
import com.telvoto.baselibrary.model.RecordBookDetailBean;
import com.telvoto.baselibrary.model.RecordbookSickerInfoBean;
import com.telvoto.baselibrary.network.httpclient.HttpClientUtils;
import com.telvoto.baselibrary.toast.UIToast;
import com.telvoto.baselibrary.utils.LogUtil;
import com.telvoto.baselibrary.utils.Utils;
import com.telvoto.baselibrary.widget.dialog.SubmitDialog;
import com.telvoto.baselibrary.widget.viewpager.NoScrollViewPager;
import com.telvoto.cloudlibrary.R;
import com.telvoto.cloudlibrary.R2;
import com.telvoto.cloudlibrary.activity.record_book.fragment.AttachmentFragment;
import com.telvoto.cloudlibrary.activity.record_book.fragment.CaseAnalysisFragment;
import com.telvoto.cloudlibrary.activity.record_book.fragment.HospitalRecordsFragment;
import com.telvoto.cloudlibrary.activity.record_book.fragment.PhysicalCheckFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AdmissionRecordbookDetailsActivity extends BaseActivity {

    @BindView(R2.id.mViewPager)
    NoScrollViewPager mViewPager;
    @BindView(R2.id.mTabLayout)
    SlidingTabLayout mTabLayout;
    private ViewPagerAdapter mAdapter;
    /**
     * Set at construction, so background Runnables can pass it to HttpClientUtils.sendPost as the
     * activity itself.
     */
    private Context mContext = this;
    /**
     * Overwritten in message case 2 with the id the server returns after a save; getId() and the
     * save/submit calls do not read it.
     */
    private String id = "0";
    public static final String INPUT_CONTENT_KEY = "INPUT_CONTENT_KEY";

    /**
     * Launch modes passed as the "status" extra; only STATUS_EDIT (1) is checked anywhere, so
     * STATUS_ADD and STATUS_LOOK both take the blank-record path.
     */
    public static final int STATUS_ADD = 0;
    public static final int STATUS_EDIT = 1;
    public static final int STATUS_LOOK = 2;
    @BindView(R2.id.arrow_back)
    LinearLayout arrow_back;
    @BindView(R2.id.fl_title)
    FrameLayout fl_title;
    @BindView(R2.id.btn_next_step)
    Button btn_next_step;
    @BindView(R2.id.btn_previous_step)
    Button btn_previous_step;
    @BindView(R2.id.ll_save)
    LinearLayout ll_save;
    private Fragment mCurrentFragment;


    private Fragment mHospitalRecordsFragment; // 入院记录
    private Fragment mPhysicalCheckFragment; // 体检
    private Fragment mCaseAnalysisFragment; // 病例分析
    private Fragment mAttachmentFragment; // 附件
    private Fragment mCommentsFragment; // 评语

    /**
     * List order fixes the page indices used throughout: 0 hospital records, 1 physical check, 2
     * case analysis, 3 attachments.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();
    /**
     * Indexed by page position in getPageTitle; with four fragments in the adapter only the first
     * four titles are shown as tabs.
     */
    private String[] titles = new String[]{"入院记录","体格检查","病例分析","附件","评语"};
    /**
     * Read from the intent in initview(); defaults to 0 when the extra is absent.
     */
    private int deliver_status;
    private String deliver_user_type;
    private String deliver_cellId;
    private String deliver_year;
    private String deliver_month;

    private RecordbookSickerInfoBean mSickerInfoBean;
    /**
     * Shared by all four fragments through renderBaseData; whatever state it holds when Save or
     * Submit is confirmed is what Gson serializes and sends.
     */
    private RecordBookDetailBean recordBookDetailBean;

    /**
     * Every value is stored as an intent extra read back in initview(); cellId is the record id
     * sent to the server when status is 1, and year/month go into every save and submit request.
     */
    public static void runActivity(Context mContext, int status, String user_type, String id,String year,String month) {
        Intent mIntent = new Intent(mContext, AdmissionRecordbookDetailsActivity.class);
        mIntent.putExtra("status", status);
        mIntent.putExtra("user_type", user_type);
        mIntent.putExtra("cellId", id);
        mIntent.putExtra("year", year);
        mIntent.putExtra("month", month);
        mContext.startActivity(mIntent);
    }

    public View getTitleView() {
        return fl_title;
    }

    /**
     * Same id choice as the save and submit calls: the passed cellId when editing, otherwise "0",
     * which the request sends as the id for a new record.
     */
    public String getId() {
        if (deliver_status == 1) {
            return deliver_cellId;
        } else {
            return "0";
        }
    }


    /**
     * Fetches auxiliary reference data off the main thread, caches the raw response through
     * Utils.saveCommonData, then posts it as message 3 so the hospital-records fragment can render
     * it; any exception is only printed and nothing is posted.
     */
    public void pullCommonData() {
        Runnable networkTask = new Runnable() {

            @Override
            public void run() {
                // 在这里进行 http request.网络请求相关操作
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("act", Urls.getAuxData);
                    jsonObject.put("uid", Utils.getUid());
                    String dataBack = HttpClientUtils.sendPost(mContext, Urls.CCMTVAPP_GpApi, jsonObject.toString());
                    // The raw response is cached before the handler parses it, so it is stored
                    // even when the response carries an error code.
                    Utils.saveCommonData(dataBack);
                    Message message = new Message();
                    message.what = 3;
                    message.obj = dataBack;
                    mHandler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        new Thread(networkTask).start();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_admission_recordbook_details;
    }

    /**
     * Configures the title bar: its right-hand "保存" button saves a draft (is_submit 0) after
     * confirmation, and the auxiliary-data request starts here.
     */
    @Override
    protected void initBefore() {
        super.initBefore();
        getTitleBar().setTitle("入院记录本");
        getTitleBar().setRightText("保存");
        getTitleBar().setRightVisible(true);
        getTitleBar().setRightClickListener(v -> {
            SubmitDialog dialog = new SubmitDialog(mContext, "确定要保存吗？")
                    .setClicklistener(new SubmitDialog.ClickListenerInterface() {
                        @Override
                        public void doConfirm(Context context) {
                            int currentItem = mViewPager.getCurrentItem();
                            mCurrentFragment = mFragmentList.get(currentItem);
                            Gson gson = new Gson();
                            String s = gson.toJson(recordBookDetailBean);
                            // The draft is sent only when the first page's getSubmitData() is
                            // non-empty; otherwise confirming the dialog does nothing.
                            if (!TextUtils.isEmpty(((HospitalRecordsFragment) mHospitalRecordsFragment).getSubmitData())) {
                                // Example: launched with status 1 and cellId "57", the save
                                // updates record "57"; with status 0 it sends "0".
                                saveData(s,deliver_status==1? deliver_cellId:"0");
                                LogUtil.e("测试数据", "提交的数据:" + s);
                            }
                        }

                        @Override
                        public void doCancel(Context context) {

                        }
                    }).setCancleButton("取消").setConfirmButton("确认");
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        });

        pullCommonData();
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        initview();
    }

    /**
     * Wires navigation, reads the launch extras, builds the four pages, then either loads the
     * existing record or renders a blank one.
     */
    private void initview() {

        mViewPager.setNoScroll(true);
        btn_previous_step.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the first page the previous button acts as cancel and closes the screen.
                if (mViewPager.getCurrentItem() == 0) {
                    finish();
                } else {

                    mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
                }
            }
        });
        btn_next_step.setOnClickListener(v -> {
            // The first page gates progress: if getSubmitData() is empty, the click returns
            // without moving.
            if (mViewPager.getCurrentItem() == 0) {
                // 第一个必须输入，否则不能进行下一步
                if (TextUtils.isEmpty(((HospitalRecordsFragment) mHospitalRecordsFragment).getSubmitData())) return;
            }

            // Pages 0–2 advance by one; on page 3, the last, the same button opens the final
            // submit confirmation instead.
            if (mViewPager.getCurrentItem() < 3) mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
            else {

                    // Final submit sends is_submit 1; the dialog text warns that the record cannot
                    // be edited afterwards.
                    SubmitDialog dialog = new SubmitDialog(this, "提交后无法再次编辑，是否确认提交？")
                            .setClicklistener(new SubmitDialog.ClickListenerInterface() {
                                @Override
                                public void doConfirm(Context context) {
                                    int currentItem = mViewPager.getCurrentItem();
                                    mCurrentFragment = mFragmentList.get(currentItem);
                                    Gson gson = new Gson();
                                    String s = gson.toJson(recordBookDetailBean);
                                    // Same first-page check as the save path, so an empty hospital
                                    // record is never submitted.
                                    if (!TextUtils.isEmpty(((HospitalRecordsFragment) mHospitalRecordsFragment).getSubmitData()))
                                        uploadData(s,deliver_status==1? deliver_cellId:"0");
                                }
                                @Override
                                public void doCancel(Context context) {
                                }
                            }).setCancleButton("取消").setConfirmButton("确认");
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
               }
        });
        // Extras are read before pullData() runs below, which needs deliver_user_type and
        // deliver_cellId.
        deliver_status = getIntent().getIntExtra("status", 0);
        deliver_user_type = getIntent().getStringExtra("user_type");
        deliver_cellId = getIntent().getStringExtra("cellId");
        deliver_year = getIntent().getStringExtra("year");
        deliver_month = getIntent().getStringExtra("month");


        arrow_back.setOnClickListener(v -> onBackPressed());

        mHospitalRecordsFragment = HospitalRecordsFragment.newInstance();
        mPhysicalCheckFragment = PhysicalCheckFragment.newInstance();
        mCaseAnalysisFragment = CaseAnalysisFragment.newInstance();
        mAttachmentFragment = AttachmentFragment.newInstance();

        // Adding in this order makes the list positions match the tab titles and the step logic
        // that treats index 3 as the last page.
        mFragmentList.add(mHospitalRecordsFragment);
        mFragmentList.add(mPhysicalCheckFragment);
        mFragmentList.add(mCaseAnalysisFragment);
        mFragmentList.add(mAttachmentFragment);

        mAdapter = new ViewPagerAdapter(getSupportFragmentManager(), mFragmentList, titles);
        mViewPager.setAdapter(mAdapter);
        // The limit exceeds the four pages, so every page's fragment stays in the pager rather
        // than being destroyed when off screen.
        mViewPager.setOffscreenPageLimit(5);
        mTabLayout.setViewPager(mViewPager);
        // Status 1 loads the stored record (message 1); otherwise message 11 is posted after 500
        // ms to render a fresh empty bean, with the progress dialog shown until then.
        if (deliver_status==1) pullData();
        else {
            MyProgressBarDialogTools.show(this);
            mHandler.postDelayed(() -> mHandler.sendEmptyMessage(11), 500);
        }

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps button labels in step with the rules in the click handlers: "取消" on page
                // 0, "提交" on page 3, else previous/next.
                if (position == 0) {
                    btn_previous_step.setText("取消");
                } else {
                    btn_previous_step.setText("上一步");
                }
                if (position == 3) {
                    btn_next_step.setText("提交");
                } else {
                    btn_next_step.setText("下一步");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    // viewpager适配器
    private class ViewPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> mFragmentList = new ArrayList<>();
        private String[] titles;

        /**
         * Holds the activity's own fragment list, so getCount() follows its size.
         */
        public ViewPagerAdapter(FragmentManager fm, List<Fragment> fragmentList, String[] titles) {
            super(fm);
            mFragmentList = fragmentList;
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            super.getPageTitle(position);
            // Falls back to an empty title when no array was given.
            if (titles != null) {
                return titles[position];
            }
            return "";
        }
    }

    /**
     * Message code posted when building a request's JSON throws; mHandler's switch has no case for
     * it.
     */
    private static final int STATE1 = 500;


    /**
     * Loads the record selected at launch; the progress dialog shown here is hidden in message
     * case 1.
     */
    public void pullData() {
        MyProgressBarDialogTools.show(this);
        Runnable networkTask = new Runnable() {

            @Override
            public void run() {

                JSONObject jsonObject = new JSONObject();
                try {
                    String uid = Utils.getUid();
                    jsonObject.put("act", Urls.medicalRecordDetail);
                    jsonObject.put("uid", uid);
                    jsonObject.put("user_type", deliver_user_type);
                    jsonObject.put("id", deliver_cellId);

                    String dataBack = HttpClientUtils.sendPost(mContext, Urls.CCMTVAPP_GpApi, jsonObject.toString());
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = dataBack;
                    mHandler.sendMessage(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(STATE1);
                }

            }
        };

        new Thread(networkTask).start();
    }

    /**
     * Saves a draft (is_submit 0); on success message case 2 stores the returned id and closes the
     * screen.
     */
    private void saveData(String description,String id) {
        // Proceeds only when Utils.fastClick() returns true, so a rejected click shows no dialog
        // and sends nothing.
        if (!Utils.fastClick()) {
            return;
        }
        MyProgressBarDialogTools.show(this);
        Runnable networkTask = new Runnable() {

            @Override
            public void run() {

                JSONObject jsonObject = new JSONObject();
                try {
                    String uid = Utils.getUid();
                    jsonObject.put("act", Urls.updateMedicalRecord);
                    jsonObject.put("uid", uid);
                    jsonObject.put("id", id);
                    jsonObject.put("year", deliver_year);
                    jsonObject.put("month", deliver_month);
                    jsonObject.put("data", description);
                    // Flag 0 is the only difference from uploadData's body besides the message
                    // code (2 vs 22) and log tag.
                    jsonObject.put("is_submit", 0);
                    LogUtil.e("保存数据", jsonObject.toString());
                    String dataBack = HttpClientUtils.sendPost(mContext, Urls.CCMTVAPP_GpApi, jsonObject.toString());
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = dataBack;
                    mHandler.sendMessage(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(STATE1);
                }

            }
        };

        new Thread(networkTask).start();
    }


    /**
     * Final submit with is_submit 1; result handled in message case 22, which closes the screen on
     * success.
     */
    private void uploadData(String description, String id) {
        if (!Utils.fastClick()) {
            return;
        }
        MyProgressBarDialogTools.show(this);
        Runnable networkTask = new Runnable() {

            @Override
            public void run() {

                JSONObject jsonObject = new JSONObject();
                try {
                    String uid = Utils.getUid();
                    jsonObject.put("act", Urls.updateMedicalRecord);
                    jsonObject.put("uid", uid);
                    jsonObject.put("id", id);
                    jsonObject.put("year", deliver_year);
                    jsonObject.put("month", deliver_month);
                    jsonObject.put("data", description);
                    jsonObject.put("is_submit", 1);

                    LogUtil.e("提交数据", jsonObject.toString());

                    String dataBack = HttpClientUtils.sendPost(mContext, Urls.CCMTVAPP_GpApi, jsonObject.toString());
                    Message msg = new Message();
                    msg.what = 22;
                    msg.obj = dataBack;
                    mHandler.sendMessage(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(STATE1);
                }

            }
        };

        new Thread(networkTask).start();
    }


    /**
     * Created at construction with the no-argument Handler constructor, so it runs on the main
     * thread's looper and is ready before initBefore() starts pullCommonData().
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Expected shape: {"code":200,"data":{"status":1,"data":{...record...}}}; the
                // inner object becomes the shared bean.
                case 1: {
                    try {
                        MyProgressBarDialogTools.hide();
                        // Concatenating with "" turns a null response into the text "null", which
                        // fails to parse and lands in the catch that hides the progress dialog.
                        JSONObject obj = new JSONObject(msg.obj + "");
                        LogUtil.e("测试数据", "返回的数据:" + obj.toString());
                        int code = obj.getInt("code");
                        if (code == 200) {
                            MyProgressBarDialogTools.hide();
                            JSONObject data = obj.getJSONObject("data");
                            // Read as an int here, while the other cases read status as a string
                            // and compare with "1".
                            int status = data.getInt("status");
                            if (status == 1) {
                                JSONObject data1 = data.getJSONObject("data");
                                Gson gson = new Gson();

                                // Replaces the shared bean, so later saves serialize the loaded
                                // record as the fragments see it.
                                recordBookDetailBean = gson.fromJson(data1.toString(), RecordBookDetailBean.class);
                                if (mHospitalRecordsFragment != null)
                                    ((HospitalRecordsFragment) mHospitalRecordsFragment).renderBaseData(recordBookDetailBean);
                                if (mPhysicalCheckFragment != null)
                                    ((PhysicalCheckFragment) mPhysicalCheckFragment).renderBaseData(recordBookDetailBean);
                                if (mAttachmentFragment != null)
                                    ((AttachmentFragment) mAttachmentFragment).renderBaseData(recordBookDetailBean);
                                if (mCaseAnalysisFragment != null)
                                    ((CaseAnalysisFragment) mCaseAnalysisFragment).renderBaseData(recordBookDetailBean);

                            } else {
                                // A non-1 status shows data.errorMessage; a non-200 code shows the
                                // top-level message instead.
                                UIToast.showMessage(data.getString("errorMessage"));
                            }
                        } else {
                            UIToast.showMessage(obj.getString("message"));
                        }
                        MyProgressBarDialogTools.hide();

                    } catch (Exception e) {
                        e.printStackTrace();
                        MyProgressBarDialogTools.hide();
                    }

                }
                break;

                // Save result: only code 200 with data.status "1" shows the success toast and
                // finishes; every outcome hides the progress dialog afterwards.
                case 2: {
                    try {
                        JSONObject obj = new JSONObject(msg.obj + "");
                        int code = obj.getInt("code");
                        if (code == 200) {
                            JSONObject data = obj.getJSONObject("data");
                            String status = data.getString("status");
                            if (!TextUtils.isEmpty(status) && status.equals("1")) {
                                JSONObject data1 = data.getJSONObject("data");
                                // Reads data.data.id; if that object or key is missing, the
                                // JSONException skips the toast and finish.
                                id = data1.getString("id");
                                UIToast.showMessage("保存成功");
                                finish();
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    MyProgressBarDialogTools.hide();
                }
                break;

                case 22: {
                    try {
                        JSONObject obj = new JSONObject(msg.obj + "");
                        int code = obj.getInt("code");
                        if (code == 200) {
                            JSONObject data = obj.getJSONObject("data");
                            String status = data.getString("status");
                            if (!TextUtils.isEmpty(status) && status.equals("1")) {
                                // The inner data object is read only for the check, so a success
                                // response lacking it goes to the catch and the screen stays open.
                                data.getJSONObject("data");
                                UIToast.showMessage("提交成功");
                                finish();
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    MyProgressBarDialogTools.hide();
                }
                break;

                // Auxiliary-data result from pullCommonData(); it never touches the progress
                // dialog.
                case 3: {
                    try {

                        JSONObject obj = new JSONObject(msg.obj + "");
                        int code = obj.getInt("code");
                        if (code == 200) {
                            JSONObject data = obj.getJSONObject("data");
                            String status = data.getString("status");
                            if (!TextUtils.isEmpty(status) && status.equals("1")) {
                                JSONObject data1 = data.getJSONObject("data");
                                // Parses the inner data into a CommonBean and passes it to the
                                // first page only.
                                CommonBean mCommonBean = new Gson().fromJson(data1.toString(), CommonBean.class);
                                ((HospitalRecordsFragment) mHospitalRecordsFragment).renderNationData(mCommonBean);
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
                // Blank start for non-edit launches: a new empty bean is rendered into every page
                // so they all share one object to fill in.
                case 11: {
                    recordBookDetailBean = new RecordBookDetailBean();
                    if (mHospitalRecordsFragment != null)
                        ((HospitalRecordsFragment) mHospitalRecordsFragment).renderBaseData(recordBookDetailBean);
                    if (mAttachmentFragment != null)
                        ((AttachmentFragment) mAttachmentFragment).renderBaseData(recordBookDetailBean);
                    if (mPhysicalCheckFragment != null)
                        ((PhysicalCheckFragment) mPhysicalCheckFragment).renderBaseData(recordBookDetailBean);
                    if (mCaseAnalysisFragment != null)
                        ((CaseAnalysisFragment) mCaseAnalysisFragment).renderBaseData(recordBookDetailBean);

                    MyProgressBarDialogTools.hide();
                }
            }
        }
    };
}
