/*
 * Holds the app's custom JPush message permission name as a constant.
 */
package mo.ebuy.android_phone;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "mo.ebuy.android_phone.permission.JPUSH_MESSAGE";
    }
}
