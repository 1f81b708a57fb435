// Stand-in for the NiceSpinner drop-down (library not served): a text field that shows the chosen entry
// and, when tapped, lists the entries in a dialog.
package org.angmarch.views;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.AdapterView;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.List;

public class NiceSpinner extends AppCompatTextView {
    private final List<String> entries = new ArrayList<>();
    private final List<AdapterView.OnItemClickListener> listeners = new ArrayList<>();
    private int selectedIndex;

    public NiceSpinner(Context context) {
        this(context, null);
    }

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> new AlertDialog.Builder(getContext())
                .setItems(entries.toArray(new CharSequence[0]), (d, which) -> {
                    setSelectedIndex(which);
                    for (AdapterView.OnItemClickListener l : listeners) {
                        // The listener gets null as the AdapterView and this spinner as the view,
                        // unlike the library, which passes its drop-down list.
                        l.onItemClick(null, this, which, which);
                    }
                }).show());
    }

    public void attachDataSource(List<String> data) {
        entries.clear();
        entries.addAll(data);
        setSelectedIndex(0);
    }

    public void setArrowDrawable(Drawable arrow) {
        setCompoundDrawablesWithIntrinsicBounds(null, null, arrow, null);
    }

    public void addOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listeners.add(listener);
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        setText(index >= 0 && index < entries.size() ? entries.get(index) : "");
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }
}
