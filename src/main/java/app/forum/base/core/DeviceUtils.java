package app.forum.base.core;

import android.os.Build;

/**
 * Facts about the device the app runs on.
 */
public class DeviceUtils {

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getOsName() {
        return "Android " + Build.VERSION.RELEASE;
    }

    public static String getManufacturerName() {
        return Build.MANUFACTURER;
    }

    /** True when the brand or the maker is the given name, in any case. */
    public static boolean isBrand(String name) {
        return name.equalsIgnoreCase(Build.BRAND) || name.equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** The phone's maker and model, e.g. "Xiaomi MI 8". */
    public static String getPhoneType() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
