// Stand-in for the LabelsView library (com.donkingliang.labels): here only the view type the
// upload screens' data-binding classes hold. The upload screens' owner fills in its members.
package com.donkingliang.labels;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class LabelsView extends LinearLayout {
    public LabelsView(Context context) {
        this(context, null);
    }

    public LabelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
