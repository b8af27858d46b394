/*
 * Starts a content-picker intent that allows several picks, with the caller's bundle carried along
 * as extras.
 */
package app.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opens the system picker for images (and videos unless the bundle's "show_video" is false); the
 * picked items come back to the activity under REQUEST_CODE.
 */
public class PhotoPickerHelper {

    public static final int REQUEST_CODE = 519;

    public static void openPhotoPicker(Activity activity, Bundle bundle) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // show_video counts as true when missing, so videos are offered by default.
        if (bundle.getBoolean("show_video", true)) {
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        }
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        // The bundle's own keys, show_video included, also go with the intent.
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
