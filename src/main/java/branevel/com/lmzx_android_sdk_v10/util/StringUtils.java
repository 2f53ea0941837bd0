/*
 * Null-tolerant emptiness check; a string of only spaces counts as not empty.
 */
package branevel.com.lmzx_android_sdk_v10.util;

public final class StringUtils {
    private StringUtils() {
    }

    /** True for null and "". */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
