package com.appeaser.sublimepickerlibrary.helpers;

/**
 * Constants shared by the picker views.
 */
public class PickerConstants {

    /**
     * The pickers the button bar can serve.
     */
    public enum PickerType {
        /**
         * Declaration order fixes ordinal(), so reordering changes any use based on ordinals.
         */
        DATE_PICKER,
        TIME_PICKER
    }
}
