package com.telvoto.ccmtv.yun.activity.message;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.telvoto.baselibrary.base.BaseFragment;
import com.telvoto.baselibrary.config.Urls;
import com.telvoto.baselibrary.network.OkGoUtils;
import com.telvoto.baselibrary.network.callback.CommonStringCallback;
import com.telvoto.baselibrary.toast.UIToast;
import com.telvoto.baselibrary.utils.Utils;
import com.telvoto.baselibrary.widget.EmptyView;
import com.telvoto.ccmtv.yun.R;
import com.telvoto.cloudlibrary.widget.holder.BaseListAdapter;
import com.telvoto.cloudlibrary.widget.holder.ListHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

//通知管理
public class NoticeFragment extends BaseFragment {
    /**
     * Shows the notice list one page at a time, with load-more only; the whole list is kept in
     * listData and drawn by the adapter.
     */
    ListView messageList;
    private BaseListAdapter baseListAdapterVideo;
    private List<Map<String, Object>> listData = new ArrayList<>();
    /**
     * page is 1-based and limit is rows per page; count is the server's total and is only read
     * from the page-1 response.
     */
    private int page = 1;
    private int count = 0;
    private int limit = 5;
    SmartRefreshLayout refreshLayout;
    EmptyView mEmptyView;

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        messageList = root.findViewById(R.id.message_list);
        mEmptyView = root.findViewById(R.id.en_empty);
        refreshLayout = root.findViewById(R.id.refreshLayout);
        initView();
    }

    private void initView() {
        baseListAdapterVideo = new BaseListAdapter(messageList, listData, R.layout.item_message_management2) {
            @Override
            public void refresh(Collection collection) {
                super.refresh(collection);
            }

            @Override
            public void convert(ListHolder viewHolder, Object item, boolean isScrolling) {
                super.convert(viewHolder, item, isScrolling);
                Map<String, Object> map = (Map<String, Object>) item;
                RequestOptions requestOptions = new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(getActivity()).load(map.get("icon").toString()).apply(requestOptions).into((ImageView) viewHolder.getView(R.id._item_icon));
                viewHolder.setText(R.id._item_time, map.get("create_time").toString());
                viewHolder.setText(R.id._item_title, map.get("name").toString());
                viewHolder.setText(R.id._item_content, map.get("title").toString());
                // The tag is the row's index across all loaded pages, and the click handler passes
                // it to Utils.saveEvent_details_status.
                viewHolder.setTag(R.id._item_view, map.get("position").toString());
                // Only "0" (after trimming) shows the unread badge; any other value hides it, so
                // recycled rows never keep a stale badge.
                if (map.get("is_read").toString().trim().equals("0")) {
                    viewHolder.setViewVisibility(R.id._item_new, View.VISIBLE);
                } else {
                    viewHolder.setViewVisibility(R.id._item_new, View.GONE);
                }
            }
        };
        messageList.setAdapter(baseListAdapterVideo);
        mEmptyView.bind(messageList);
        messageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Utils.saveEvent_details_status(view.findViewById(R.id._item_view).getTag().toString());
                Intent intent = new Intent(getActivity(), Message_details.class);
                intent.putExtra("master_id", listData.get(position).get("master_id").toString());
                intent.putExtra("slave_id", listData.get(position).get("slave_id").toString());
                startActivity(intent);
            }
        });
        // Pull-to-refresh is turned off; onResume is what reloads the list.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Another page exists only while the total exceeds the rows the requested pages
                // cover. With count 12 and limit 5, pages 2 and 3 load, then 12 > 15 fails and the
                // toast shows.
                if (count > page * limit) {
                    page++;
                    getUrlRulest();
                } else {
                    UIToast.showMessage("暂无更多数据");
                }
                // Runs right away, not when the request finishes, so the footer never waits on the
                // network.
                refreshlayout.finishLoadmore();
            }
        });
    }
    public void getUrlRulest() {
        // No request is sent without a non-blank uid.
        if (Utils.getUid().trim().length()>0){
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("act", Urls.noticeInfoList);
                jsonObject.put("uid", Utils.getUid());
                jsonObject.put("page", page);
                jsonObject.put("limit", limit);
                OkGoUtils.post(Urls.CCMTVAPP_GpApi, jsonObject.toString(), new CommonStringCallback(){
                    @Override
                    protected void onSuccess(String s) {
                        try {
                            JSONObject jsonObjects = new JSONObject(s);
                            // Success needs both the outer code 200 and the inner status 1, and
                            // each level reports its error under a different key.
                            if (jsonObjects.getInt("code") == 200) {
                                JSONObject json = jsonObjects.getJSONObject("data");
                                if (json.getInt("status") ==1) {
                                    JSONArray array = json.getJSONObject("data").getJSONArray("list");
                                    // Page 1 replaces the list and sets the total; later pages are
                                    // appended.
                                    if (page == 1) {
                                        listData.clear();
                                        count = json.getJSONObject("data").getInt("count");
                                    }
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject encyclopedia = array.getJSONObject(i);
                                        Map<String, Object> map = new HashMap<>();
                                        map.put("name", encyclopedia.getString("name"));
                                        map.put("icon", encyclopedia.getString("icon"));
                                        map.put("master_id", encyclopedia.getString("master_id"));
                                        map.put("title", encyclopedia.getString("title"));
                                        map.put("create_time", encyclopedia.getString("create_time"));
                                        map.put("slave_id", encyclopedia.getString("slave_id"));
                                        map.put("is_read", encyclopedia.getString("is_read"));
                                        map.put("noread", encyclopedia.getString("noread"));
                                        // Example: with 5 rows already loaded, page 2 rows get
                                        // positions 5 to 9.
                                        map.put("position", listData.size());
                                        listData.add(map);
                                    }
                                    if (listData.size() > 0) {
                                        messageList.setVisibility(View.VISIBLE);
                                    } else {
                                        messageList.setVisibility(View.GONE);
                                    }
                                    baseListAdapterVideo.notifyDataSetChanged();
                                    mEmptyView.triggerOkOrEmpty(listData.size() > 0);
                                } else {
                                    UIToast.showMessage(json.getString("errorMessage"));
                                }
                            } else {
                                UIToast.showMessage(jsonObjects.getString("message"));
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
    }
    @Override
    public void onResume() {
        super.onResume();
        getUrlRulest();
    }
    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_notice;
    }
}
