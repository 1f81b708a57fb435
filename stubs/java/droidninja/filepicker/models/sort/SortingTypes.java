// Stand-in for the droidninja FilePicker library, written for this project (not the original library code).
package droidninja.filepicker.models.sort;

public enum SortingTypes {
    NAME
}
