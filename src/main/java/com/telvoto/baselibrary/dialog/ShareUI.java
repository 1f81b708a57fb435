/*
 * The constructor inflates the sheet, gives the grid four columns and attaches the adapter.
 * setShareData copies items into the list the adapter reads, then refreshes it. Each bound row
 * reads listener when tapped, so a listener set after binding still gets taps, and with no
 * listener a tap does nothing.
 */
package com.telvoto.baselibrary.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.telvoto.baselibrary.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet listing share targets, four to a row, with a cancel button. A tap on a target is
 * reported to the listener; the sheet stays open until someone dismisses it.
 */
public class ShareUI extends BottomSheetDialog {
    /**
     * The sheet's own copy: later changes to the list passed to setShareData do not show until it
     * is called again.
     */
    private final List<ShareItem> items = new ArrayList<>();
    private OnItemClickListener listener;
    private final RecyclerView.Adapter<ItemHolder> adapter = new RecyclerView.Adapter<ItemHolder>() {
        @NonNull
        @Override
        public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflates with attachToRoot false, because RecyclerView attaches the row itself.
            return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_share_ui, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
            ShareItem item = items.get(position);
            holder.icon.setImageResource(item.getIconRes());
            holder.name.setText(item.getName());
            // The lambda captures this row's item, so a recycled holder gets a new click handler
            // on each bind.
            holder.itemView.setOnClickListener(v -> {
                if (listener != null) listener.onItemClick(item);
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    };

    public ShareUI(Context context) {
        super(context);
        setContentView(R.layout.layout_share_ui);
        RecyclerView list = findViewById(R.id.share_list);
        list.setLayoutManager(new GridLayoutManager(context, 4));
        list.setAdapter(adapter);
        // Cancel only dismisses the sheet and makes no listener call.
        findViewById(R.id.share_cancel).setOnClickListener(v -> dismiss());
    }

    /** Replaces the targets shown, in list order. */
    public void setShareData(List<ShareItem> data) {
        items.clear();
        items.addAll(data);
        // Refreshes the whole grid, since clearing and refilling may change every position.
        adapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(ShareItem item);
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        /**
         * Both ids must exist in item_share_ui, or findViewById returns null and binding fails.
         */
        ItemHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.share_item_icon);
            name = itemView.findViewById(R.id.share_item_name);
        }
    }
}
