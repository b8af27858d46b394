/*
 * Sets image addresses on Fresco views, either as they are or through a controller whose request
 * asks Fresco to decode the image down to a given size.
 */
package app.base.image;

import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * Loads images into Fresco views.
 */
public class ImageLoader {

    public static void load(SimpleDraweeView view, String url) {
        view.setImageURI(Uri.parse(url));
    }

    /** Decodes the image at most width x height pixels. */
    public static void load(SimpleDraweeView view, String url, int width, int height) {
        ImageRequestBuilder request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setResizeOptions(new ResizeOptions(width, height));
        // Passing the old controller lets Fresco reuse it rather than build a fresh one for the
        // view.
        view.setController(Fresco.newDraweeControllerBuilder()
                .setOldController(view.getController())
                .setImageRequest(request.build())
                .build());
    }

    /**
     * Does the same as load without a size.
     */
    public static void loadImage(SimpleDraweeView view, String url) {
        load(view, url);
    }
}
