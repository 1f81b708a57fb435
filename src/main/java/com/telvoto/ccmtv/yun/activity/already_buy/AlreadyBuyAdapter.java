/*
 * A horizontal row of single-choice text chips for the filter popup: each string in the array
 * becomes a chip, and the chip at selectedPosition has white text on the blue background while the
 * others have dark text on gray. A tap first reports the position to the listener, then moves the
 * highlight and rebinds the row, while setSelected moves the highlight without calling the
 * listener.
 */
package com.telvoto.ccmtv.yun.activity.already_buy;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvoto.ccmtv.yun.R;

public class AlreadyBuyAdapter extends  RecyclerView.Adapter<AlreadyBuyAdapter.ViewHolder> {
    private Context context;
    private String [] mList;
    private OnItemClickListener mOnItemClickListener;
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_text;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_text = itemView.findViewById(R.id.tv_text);
        }
    }
    /**
     * -1 means no chip is highlighted; it stays so until setSelected or a tap changes it.
     */
    private int selectedPosition=-1;
    public AlreadyBuyAdapter(Context context, String [] mList) {
        this.mList = mList;
        this.context=context;
    }
    public void setmList(String [] mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated without a parent, so the parent's layout params are not applied to the item
        // root.
        View view = View.inflate(viewGroup.getContext(), R.layout.buyed_item, null);
        return new ViewHolder(view);
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.tv_text.setText(mList[position]);
        if(position==selectedPosition){
            holder.tv_text.setTextColor(Color.parseColor("#ffffff"));
            holder.tv_text.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.buyed_blue_shape));
        }else{
            holder.tv_text.setTextColor(Color.parseColor("#333333"));
            holder.tv_text.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.buyed_gray_shape));
        }
        // 如果设置了事件监听机制，则进行事件监听回调(注意holder.itemView，是item的视图)
        if (mOnItemClickListener != null) {
            // A click handler is attached only if a listener was set before this binding; rows
            // bound earlier get one only when they are bound again.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is called first and the highlight moves afterwards, using the
                    // position captured when the row was bound.
                    mOnItemClickListener.onClick(position);
                    selectedPosition = position;
                    notifyDataSetChanged();
                }
            });
        }
    }
    //返回数据大小
    @Override
    public int getItemCount() {
        // One chip per array entry.
        return mList.length;
    }
    //刷新选中颜色
    public void setSelected(int position){
        // Moves the highlight and redraws every chip without calling the listener.
        selectedPosition = position;
        notifyDataSetChanged();
    }
    public int getSelected() {
        return selectedPosition;
    }
    //点击接口
    public interface OnItemClickListener {
        void onClick(int position);
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
