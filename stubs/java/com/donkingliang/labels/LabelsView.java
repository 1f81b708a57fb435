// Stand-in for the LabelsView library (com.donkingliang.labels), written for this project from
// the app's calls: a wrapping row of text labels, single selection.
package com.donkingliang.labels;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class LabelsView extends LinearLayout {

    public interface OnLabelClickListener {
        void onLabelClick(TextView label, Object data, int position);
    }

    private OnLabelClickListener listener;

    public LabelsView(Context context) {
        this(context, null);
    }

    public LabelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The library lays labels out in a flow that wraps onto new rows; this stub puts them in
        // one LinearLayout with no wrapping.
        setOrientation(HORIZONTAL);
    }

    public void setLabels(List<String> labels) {
        removeAllViews();
        for (int i = 0; i < labels.size(); i++) {
            final int position = i;
            final String text = labels.get(i);
            TextView label = new TextView(getContext());
            label.setText(text);
            label.setPadding(16, 8, 16, 8);
            label.setOnClickListener(v -> {
                // Every click selects its label here, while the library's default select type
                // selects nothing on click.
                setSelects(position);
                if (listener != null) {
                    listener.onLabelClick((TextView) v, text, position);
                }
            });
            addView(label, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public void setSelects(List<Integer> positions) {
        int[] p = new int[positions.size()];
        for (int i = 0; i < p.length; i++) p[i] = positions.get(i);
        setSelects(p);
    }

    public void setSelects(int... positions) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(false);
            ((TextView) getChildAt(i)).setTextColor(Color.parseColor("#666666"));
        }
        for (int p : positions) {
            if (p >= 0 && p < getChildCount()) {
                getChildAt(p).setSelected(true);
                ((TextView) getChildAt(p)).setTextColor(Color.parseColor("#3897F9"));
            }
        }
    }

    /** true: the labels in one row; false: every label shown, one under another. */
    public void setSingleLine(boolean singleLine) {
        setOrientation(singleLine ? HORIZONTAL : VERTICAL);
    }

    public void setOnLabelClickListener(OnLabelClickListener l) {
        listener = l;
    }
}
