/*
 * Reads a photo's EXIF rotation, decodes a file at a reduced size, rotates a bitmap, and hands
 * image Uris to Fresco views. The degrees from readPictureDegree are in the form rotateBitmap
 * takes.
 */
package app.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.IOException;

public class BitmapUtils {

    /**
     * The rotation (0, 90, 180 or 270) the picture's EXIF orientation asks for; 0 when it has none
     * or cannot be read.
     */
    public static int readPictureDegree(String path) {
        try {
            // Mirrored and transposed orientations fall to the default and give 0.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Decodes the file subsampled by the largest power of two that keeps it at least reqWidth x
     * reqHeight.
     */
    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only reads the size into outWidth and outHeight, without allocating
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int inSampleSize = 1;
        // For a 4000x3000 file with 1000x750 asked, a factor of 2 and then 4 still fit, while 8
        // would give a 500-pixel width. The file therefore decodes at 1000x750.
        while (options.outWidth / (inSampleSize * 2) >= reqWidth && options.outHeight / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // Filtering smooths the result, and a 90 or 270 degree turn swaps width and height in the
        // new bitmap.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Loads the image decoded down to about width x height pixels.
     */
    public static void loadImage(SimpleDraweeView view, Uri uri, int width, int height) {
        // Passing the old controller lets Fresco reuse it for the new request.
        view.setController(Fresco.newDraweeControllerBuilder()
                .setOldController(view.getController())
                .setImageRequest(ImageRequestBuilder.newBuilderWithSource(uri).setResizeOptions(new ResizeOptions(width, height)).build())
                .build());
    }

    public static void loadUri(SimpleDraweeView view, Uri uri) {
        view.setImageURI(uri);
    }
}
