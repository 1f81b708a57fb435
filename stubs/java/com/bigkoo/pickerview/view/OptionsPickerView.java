// Stand-in for Android-PickerView (library not served): one to three linked lists, each shown as a list
// dialog in turn (the second level lists the choices under the first pick, and so on).
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class OptionsPickerView<T> {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private final String title;
    private List<? extends T> options1;
    private List<? extends List<? extends T>> options2;
    private List<? extends List<? extends List<? extends T>>> options3;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, String title) {
        this.context = context;
        this.listener = listener;
        this.title = title;
    }

    public void setPicker(List<? extends T> options1) {
        setPicker(options1, null, null);
    }

    public void setPicker(List<? extends T> options1, List<? extends List<? extends T>> options2,
                          List<? extends List<? extends List<? extends T>>> options3) {
        this.options1 = options1;
        this.options2 = options2;
        this.options3 = options3;
    }

    public void show() {
        pick(options1, o1 -> {
            List<? extends T> second = options2 != null && o1 < options2.size() ? options2.get(o1) : null;
            if (second == null || second.isEmpty()) {
                // The last argument is null in every callback of this stub, whereas the library
                // passes the view that was clicked to confirm the pick.
                listener.onOptionsSelect(o1, 0, 0, null);
                return;
            }
            pick(second, o2 -> {
                List<? extends List<? extends T>> thirdLevel = options3 != null && o1 < options3.size() ? options3.get(o1) : null;
                List<? extends T> third = thirdLevel != null && o2 < thirdLevel.size() ? thirdLevel.get(o2) : null;
                if (third == null || third.isEmpty()) {
                    listener.onOptionsSelect(o1, o2, 0, null);
                    return;
                }
                pick(third, o3 -> listener.onOptionsSelect(o1, o2, o3, null));
            });
        });
    }

    private interface Picked {
        void at(int position);
    }

    private void pick(List<? extends T> items, Picked picked) {
        CharSequence[] texts = new CharSequence[items.size()];
        for (int i = 0; i < texts.length; i++) {
            Object item = items.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        new AlertDialog.Builder(context).setTitle(title).setItems(texts, (d, which) -> picked.at(which)).show();
    }
}
