/*
 * Shows a two-button dialog from a caller-supplied layout, which must contain the ids tv_cancel
 * and tv_clear that onCreate looks up. Clear walks only the top level of the cache directory. It
 * deletes plain files directly and hands folders to RxFileUtils.deleteDir, then measures what
 * remains with DataCleanManager and passes that text to the listener before closing.
 */
package com.telvoto.baselibrary.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.telvoto.baselibrary.R;
import com.telvoto.baselibrary.utils.DataCleanManager;
import com.telvoto.baselibrary.utils.RxFileUtils;

import java.io.File;

/** "Clear the cache?": Clear empties the app's cache folder and reports the size left. */
public class ClearCacheCustomDialog extends Dialog {
    public interface IOnClearCacheListener {
        void ClearCache(String cacheSize);
    }

    private final int layoutRes;
    private final IOnClearCacheListener listener;

    public ClearCacheCustomDialog(Context context, int themeRes, int layoutRes, IOnClearCacheListener listener) {
        super(context, themeRes);
        this.layoutRes = layoutRes;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutRes);
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_clear).setOnClickListener(v -> {
            File cache = getContext().getCacheDir();
            // listFiles gives null when the directory cannot be read, so the loop is skipped and
            // nothing is deleted.
            File[] files = cache.listFiles();
            if (files != null) {
                for (File f : files) {
                    if (f.isDirectory()) {
                        RxFileUtils.deleteDir(f.getAbsolutePath());
                    } else {
                        f.delete();
                    }
                }
            }
            String size;
            try {
                // The size is measured after deleting, so it covers whatever could not be removed;
                // any exception reports "0K" instead.
                size = DataCleanManager.getCacheSize(cache);
            } catch (Exception e) {
                size = "0K";
            }
            // The listener runs before dismiss, while the dialog is still showing.
            listener.ClearCache(size);
            dismiss();
        });
    }
}
