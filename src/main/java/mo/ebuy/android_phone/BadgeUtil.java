/*
 * Broadcasts a badge-count update that sets this package's badge to zero, naming the class of the
 * package's launch activity as the target.
 */
package mo.ebuy.android_phone;

import android.content.Context;
import android.content.Intent;

public class BadgeUtil {
    public static void resetBadgeCount(Context context) {
        // The launch intent supplies the component class name that is sent with the broadcast.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", 0);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", launcher.getComponent().getClassName());
        context.sendBroadcast(intent);
    }
}
