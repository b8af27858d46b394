/*
 * Groups the constants that tell the camera and photo screen what it was opened for.
 */
package com.cylalin.forum.activity.publish.camera;

public class CameraConfig {

    /**
     * What the camera/photo screen is opened for ("from_type").
     */
    public static class CAMERA_USE_MODE {
        public static final int DEFAULT = 0;
    }
}
