/*
 * Stand-in for the photo picker library (com.foamtrace.photopicker), which no registry serves: the
 * Intent that opens PhotoPickerActivity, the stand-in for a device's gallery, with the pick's
 * settings as extras.
 */
package com.foamtrace.photopicker.intent;

import android.content.Context;
import android.content.Intent;

import com.foamtrace.photopicker.PhotoPickerActivity;
import com.foamtrace.photopicker.SelectModel;

import java.util.ArrayList;

public class PhotoPickerIntent extends Intent {

    public PhotoPickerIntent(Context context) {
        super(context, PhotoPickerActivity.class);
    }

    public void setSelectModel(SelectModel model) {
        putExtra(PhotoPickerActivity.EXTRA_SELECT_MODEL, model.name());
    }

    /** Kept on the intent only: the stand-in has no camera to offer. */
    public void setShowCarema(boolean show) {
        putExtra(PhotoPickerActivity.EXTRA_SHOW_CAMERA, show);
    }

    public void setMaxTotal(int max) {
        putExtra(PhotoPickerActivity.EXTRA_MAX_TOTAL, max);
    }

    /** The photos picked last time; null when there are none. */
    public void setSelectedPaths(ArrayList<String> paths) {
        if (paths != null) {
            putStringArrayListExtra(PhotoPickerActivity.EXTRA_SELECTED_PATHS, paths);
        }
    }
}
