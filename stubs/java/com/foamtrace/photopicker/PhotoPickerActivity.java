/*
 * Stand-in for the photo picker library (com.foamtrace.photopicker), which no registry serves: in
 * place of a device's gallery, this screen-less activity picks the newest image files (.jpg, .jpeg,
 * .png, .gif, .webp, .bmp) under the app's files and cache folders, or, when there is none, the
 * still existing photos picked last time, and returns their paths under EXTRA_RESULT with
 * RESULT_OK. With nothing to pick it returns RESULT_CANCELED.
 */
package com.foamtrace.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class PhotoPickerActivity extends Activity {

    /** Result extra: the picked paths, an ArrayList of String. */
    public static final String EXTRA_RESULT = "select_result";
    public static final String EXTRA_SELECT_MODEL = "select_model";
    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    public static final String EXTRA_MAX_TOTAL = "max_total";
    public static final String EXTRA_SELECTED_PATHS = "selected_paths";

    private static final String[] IMAGE_SUFFIXES = {".jpg", ".jpeg", ".png", ".gif", ".webp", ".bmp"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        int max = SelectModel.SINGLE.name().equals(intent.getStringExtra(EXTRA_SELECT_MODEL))
                ? 1 : Math.max(1, intent.getIntExtra(EXTRA_MAX_TOTAL, 1));

        List<File> found = new ArrayList<>();
        collectImages(getFilesDir(), found);
        collectImages(getCacheDir(), found);
        Collections.sort(found, (a, b) -> a.lastModified() != b.lastModified()
                ? Long.compare(b.lastModified(), a.lastModified())
                : a.getPath().compareTo(b.getPath()));
        if (found.isEmpty() && intent.getStringArrayListExtra(EXTRA_SELECTED_PATHS) != null) {
            for (String path : intent.getStringArrayListExtra(EXTRA_SELECTED_PATHS)) {
                if (new File(path).isFile()) {
                    found.add(new File(path));
                }
            }
        }

        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < found.size() && i < max; i++) {
            paths.add(found.get(i).getAbsolutePath());
        }
        if (paths.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT, paths));
        }
        finish();
    }

    private static void collectImages(File dir, List<File> out) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                collectImages(file, out);
            } else if (isImage(file.getName())) {
                out.add(file);
            }
        }
    }

    private static boolean isImage(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        for (String suffix : IMAGE_SUFFIXES) {
            if (lower.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }
}
