/*
 * Renders ContentNode rows in a node-tree adapter by showing each node's name. On a tap it posts
 * the node id and the current user id to the server, then opens HelpTestActivity once the request
 * succeeds. The layout resource also serves as the view type, which keeps content rows apart from
 * title rows. The Context given at construction is the one used to start the activity.
 */
package com.telvoto.ccmtv.yun.activity.helptest.provider;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telvoto.baselibrary.base.BaseActivity;
import com.telvoto.baselibrary.config.Urls;
import com.telvoto.baselibrary.network.OkGoUtils;
import com.telvoto.baselibrary.network.callback.CommonStringLoadingCallback;
import com.telvoto.baselibrary.utils.Utils;
import com.telvoto.ccmtv.yun.R;
import com.telvoto.ccmtv.yun.activity.helptest.HelpTestActivity;
import com.telvoto.ccmtv.yun.activity.helptest.node.ContentNode;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 辅助类container child node
 */

public class ContentNodeProvider extends BaseNodeProvider {

    private Context mContext;
    public ContentNodeProvider(Context context) {
        this.mContext=context;
    }

    @Override
    public int getItemViewType() {
        // Using the layout id as the item type ties this provider to one row kind. It has to
        // differ from the type of every other provider registered on the same adapter.
        return R.layout.item_auxiliary_node_content;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_auxiliary_node_content;
    }

    @Override
    public void convert(BaseViewHolder helper, BaseNode data) {
        ContentNode node = (ContentNode) data;
        helper.setText(R.id.tv_name, node.name);
    }

    @Override
    public void onClick(BaseViewHolder helper, View view, BaseNode data, int position) {
        ContentNode contentNode = (ContentNode) data;
        JSONObject jsonObject = new JSONObject();
        // A JSONException while the body is built is only logged, so the post below is still sent
        // with whatever keys were already put.
        try {
            jsonObject.put("act", Urls.updateexamstarchoice);
            jsonObject.put("uid", Utils.getUid());
            jsonObject.put("id", contentNode.id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkGoUtils.post(Urls.TestHelpStar, jsonObject.toString(), new CommonStringLoadingCallback() {
            @Override
            protected void onSuccess(String s) {
                // Navigation happens only from onSuccess, so no other outcome of the post opens
                // the screen.
                BaseActivity.runActivity(mContext, HelpTestActivity.class);
            }
        });
    }
}
