package com.ixtero.eldes.utils.validators;

import android.content.Context;
import android.text.TextUtils;

import com.ixtero.eldes.R;

public class LocationValidator {

    /**
     * Method for validation name of location
     *
     * @param context Context to access to resources
     * @param name Name of location
     * @return True if name is valid, otherwise false
     */
    public static boolean isValidLocation(Context context, String name) {
        // The name only has to be non-empty. A null context still makes the result false.
        return context != null &&
                !TextUtils.isEmpty(name) &&
                name.length() > 0;
    }

    /**
     * Method for validation smart id of location
     *
     * @param context Context to access to resources
     * @param smartId Smart id of location
     * @return True if smart id is valid, otherwise false
     */
    public static boolean isValidSmartId(Context context, String smartId) {
        // The smart id must be non-empty and exactly as long as
        // R.integer.location_smart_id_length. A null context returns false before resources are
        // read.
        return context != null &&
                !TextUtils.isEmpty(smartId) &&
                smartId.length() == context.getResources().getInteger(R.integer.location_smart_id_length);
    }
}
