// Stand-in for the necer ExpandTextView library's view, written for this project: a text shown in at
// most four lines; a tap reports to the listener that the whole text was asked for.
package necer.expandtextview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class ExpandTextView extends AppCompatTextView {
    public interface OnShowDetailClickListener {
        void onShowDetailClick(boolean isClick);
    }

    public ExpandTextView(Context context) {
        this(context, null);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(4);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public void setOnShowDetailClickListener(OnShowDetailClickListener listener) {
        setOnClickListener(v -> listener.onShowDetailClick(true));
    }
}
