/*
 * Shrinks a photo in two stages and writes the result as a new JPEG in the cache folder. First it
 * picks a power-of-two sample size while decoding, then it applies an exact scale that fits the
 * box. For example, a 4000x3000 photo with a 1000x1000 box decodes with inSampleSize 2 at
 * 2000x1500, then scales by 0.5 to 1000x750.
 */
package com.renletec.finance.personal.user;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Photo scaling and JPEG compression for uploads.
 */
public class BitmapUtils {

    /**
     * Scales the photo down to fit width x height and writes it as a JPEG of the given quality
     * into the cache folder; the source is deleted when deleteSource is set.
     */
    public static File compressPhoto(Context context, File source, int width, int height, int quality,
                                     boolean deleteSource) throws FileNotFoundException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the image's size; no pixels are decoded in this pass.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getPath(), options);
        options.inSampleSize = 1;
        // Doubles the sample size only while the halved image still covers the box in both
        // directions, so the decoded image is never smaller than the box needs.
        while (options.outWidth / (options.inSampleSize * 2) >= width
                && options.outHeight / (options.inSampleSize * 2) >= height) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(source.getPath(), options);
        if (bitmap == null) {
            throw new FileNotFoundException("not an image: " + source);
        }
        // Capped at 1, so a photo already inside the box is never enlarged.
        float scale = Math.min(1f, Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight()));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        // nanoTime keeps the output name of each call distinct.
        File target = new File(context.getCacheDir(), "photo_" + System.nanoTime() + ".jpg");
        FileOutputStream out = new FileOutputStream(target);
        scaled.compress(Bitmap.CompressFormat.JPEG, quality, out);
        try {
            out.close();
        } catch (IOException e) {
            // Rewrapped so the method needs only its declared exception.
            throw new FileNotFoundException(e.getMessage());
        }
        if (deleteSource) {
            // The source is removed only after the target has been written.
            source.delete();
        }
        return target;
    }
}
