// Stand-in for the droidninja FilePicker library, written for this project (not the original library code).
// The pick is handed to the system's content picker through FilePickerActivity; the result comes back
// to the calling activity under the given request code, with the picked items as an ArrayList of Uri
// in FilePickerConst.KEY_SELECTED_MEDIA (pickPhoto) or KEY_SELECTED_DOCS (pickFile). Settings that
// only shape the library's own screens are accepted and have no effect.
package droidninja.filepicker;

import android.app.Activity;
import android.content.Intent;

import droidninja.filepicker.models.sort.SortingTypes;

import java.util.ArrayList;
import java.util.List;

public class FilePickerBuilder {
    private static final String[] DOC_TYPES = {
            "application/pdf", "text/plain",
            "application/msword", "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
            "application/vnd.ms-excel", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
            "application/vnd.ms-powerpoint", "application/vnd.openxmlformats-officedocument.presentationml.presentation"};

    private int maxCount = 9;
    private String title = "";
    private boolean imagePicker = true;
    private boolean videoPicker = false;

    public static FilePickerBuilder getInstance() {
        return new FilePickerBuilder();
    }

    public FilePickerBuilder setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public FilePickerBuilder setActivityTheme(int theme) {
        return this;
    }

    public FilePickerBuilder setActivityTitle(String title) {
        this.title = title;
        return this;
    }

    public FilePickerBuilder enableDocSupport(boolean enable) {
        return this;
    }

    public FilePickerBuilder enableSelectAll(boolean enable) {
        return this;
    }

    public FilePickerBuilder sortDocumentsBy(SortingTypes type) {
        return this;
    }

    public FilePickerBuilder withOrientation(int orientation) {
        return this;
    }

    public FilePickerBuilder setSpan(FilePickerConst.SPAN_TYPE type, int count) {
        return this;
    }

    public FilePickerBuilder enableVideoPicker(boolean enable) {
        videoPicker = enable;
        return this;
    }

    public FilePickerBuilder enableImagePicker(boolean enable) {
        imagePicker = enable;
        return this;
    }

    public FilePickerBuilder enableCameraSupport(boolean enable) {
        return this;
    }

    public FilePickerBuilder showGifs(boolean show) {
        return this;
    }

    public FilePickerBuilder showFolderView(boolean show) {
        return this;
    }

    /** Picks photos and/or videos (image picker on unless turned off, video picker off unless on). */
    public void pickPhoto(Activity context, int requestCode) {
        List<String> types = new ArrayList<>();
        if (imagePicker || !videoPicker) types.add("image/*");
        if (videoPicker) types.add("video/*");
        start(context, requestCode, types.toArray(new String[0]), FilePickerConst.KEY_SELECTED_MEDIA);
    }

    /** Picks documents: PDF, text, Word, Excel and PowerPoint files. */
    public void pickFile(Activity context, int requestCode) {
        start(context, requestCode, DOC_TYPES, FilePickerConst.KEY_SELECTED_DOCS);
    }

    private void start(Activity context, int requestCode, String[] mimeTypes, String resultKey) {
        Intent intent = new Intent(context, FilePickerActivity.class)
                .putExtra(FilePickerActivity.EXTRA_MIME_TYPES, mimeTypes)
                .putExtra(FilePickerActivity.EXTRA_MAX_COUNT, maxCount)
                .putExtra(FilePickerActivity.EXTRA_TITLE, title)
                .putExtra(FilePickerActivity.EXTRA_RESULT_KEY, resultKey);
        context.startActivityForResult(intent, requestCode);
    }
}
