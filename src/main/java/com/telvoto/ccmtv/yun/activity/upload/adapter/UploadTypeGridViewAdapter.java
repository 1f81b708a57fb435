/*
 * Shows a list of upload type labels as grid cells, each a single TextView, and highlights the one
 * chosen through setSelectPosition. getView reuses recycled cells through the ViewHolder stored as
 * the view's tag. Styling is applied only once a selection exists: the selected cell gets the blue
 * button drawable with white text, and every other cell gets a white background with black99 text.
 */
package com.telvoto.ccmtv.yun.activity.upload.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvoto.ccmtv.yun.R;

import java.util.List;

/**
 * 选择上传的视频状态
 */
public class UploadTypeGridViewAdapter extends BaseAdapter {

    private Context context;
    private List<String> uploadFileList;
    /**
     * -1 means nothing is selected, and getView then leaves each cell's background and text color
     * as the layout or a recycled view left them.
     */
    private int selectPosition = -1;

    public UploadTypeGridViewAdapter(Context context, List<String> uploadFileList) {
        this.context = context;
        this.uploadFileList = uploadFileList;
    }

    /**
     * Only stores the index. The grid shows the change when it next redraws its cells, for example
     * after notifyDataSetChanged.
     */
    public void setSelectPosition(int selectPosition){
        this.selectPosition = selectPosition;
    }

    @Override
    public int getCount() {
        return uploadFileList.size();
    }

    @Override
    public Object getItem(int position) {
        return uploadFileList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_upload_type, null);
            holder.tv_upload_type = (TextView) convertView.findViewById(R.id.tv_upload_type);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_upload_type.setText(uploadFileList.get(position));
        // With selectPosition 2, the cell at position 2 gets the blue drawable and white text, and
        // positions 0, 1 and 3 get white backgrounds with black99 text.
        if(selectPosition != -1){
            if(selectPosition == position){
                holder.tv_upload_type.setBackground(context.getResources().getDrawable(R.drawable.public_select_blue_button));
                holder.tv_upload_type.setTextColor(context.getResources().getColor(R.color.white));
            }else{
                holder.tv_upload_type.setBackgroundColor(context.getResources().getColor(R.color.white));
                holder.tv_upload_type.setTextColor(context.getResources().getColor(R.color.black99));
            }
        }
        return convertView;
    }


    class ViewHolder {
        TextView tv_upload_type;
    }

}
