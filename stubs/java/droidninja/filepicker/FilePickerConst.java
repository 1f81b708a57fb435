// Stand-in for the droidninja FilePicker library, written for this project (not the original library code).
package droidninja.filepicker;

public class FilePickerConst {
    /** Result extras: the picked items as an ArrayList of Uri. */
    public static final String KEY_SELECTED_MEDIA = "SELECTED_PHOTOS";
    public static final String KEY_SELECTED_DOCS = "SELECTED_DOCS";

    public enum SPAN_TYPE {
        FOLDER_SPAN, DETAIL_SPAN
    }
}
