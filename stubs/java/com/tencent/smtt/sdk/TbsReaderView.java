// Stand-in for the X5 engine's document reader (com.tencent.smtt.sdk.TbsReaderView), written for
// this project from the app's calls: it shows the opened file's name, and a text file's content.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class TbsReaderView extends FrameLayout {

    public interface ReaderCallback {
        void onCallBackAction(Integer action, Object data, Object extra);
    }

    private final TextView text;

    public TbsReaderView(Context context, ReaderCallback callback) {
        super(context);
        ScrollView scroll = new ScrollView(context);
        text = new TextView(context);
        scroll.addView(text);
        addView(scroll);
    }

    /** Whether a file of this type (extension) can be opened. */
    public boolean preOpen(String type, boolean unused) {
        return type != null && !type.isEmpty();
    }

    /** Opens the file at the bundle's "filePath". */
    public void openFile(Bundle bundle) {
        File file = new File(bundle.getString("filePath", ""));
        String shown = file.getName();
        if (file.getName().toLowerCase().endsWith(".txt")) {
            try {
                shown = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            } catch (Exception ignored) {
            }
        }
        text.setText(shown);
    }

    public void onStop() {
    }
}
