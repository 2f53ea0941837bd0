/*
 * Prepares a photo for upload: it checks the path has an extension, compresses the file to profile
 * size, and wraps the result as an upload entity.
 */
package com.renletec.finance.personal.user;

import android.content.Context;
import android.text.TextUtils;

import com.renletec.finance.kit.bean.UploadFileEntity;
import com.renletec.finance.kit.config.LocalConfig;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class AvatarHelper {
    public static final int PROFILE_SIZE_W = 120;
    public static final int PROFILE_SIZE_H = 87;

    /**
     * A field, so each build call appends to the same list and returns it.
     */
    private List<UploadFileEntity> entities = new ArrayList<>();

    protected List<UploadFileEntity> build(Context context, String filesPath) throws FileNotFoundException {
        if (TextUtils.isEmpty(filesPath))
            throw new FileNotFoundException();

        if (!filesPath.contains("."))
            throw new FileNotFoundException();

        // Takes the text from the last dot on, e.g. "img/a.JPG" gives ".JPG", compared later
        // ignoring case.
        String extension = filesPath.substring(filesPath.lastIndexOf("."), filesPath.length());

        File file = new File(filesPath);

        // Compresses at least once and repeats while the file exceeds IMAGE_MAX_SIZE. A ".gif"
        // stops after one pass whatever its size.
        do {
            file = BitmapUtils.compressPhoto(context,
                    file,
                    PROFILE_SIZE_W,
                    PROFILE_SIZE_H,
                    LocalConfig.PHOTO_QUALITY,
                    false);
        }
        while (!extension.equalsIgnoreCase(".gif") && file.length() > LocalConfig.IMAGE_MAX_SIZE);

        entities.add(new UploadFileEntity("data1", file));
        return entities;
    }
}
