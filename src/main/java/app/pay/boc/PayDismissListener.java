/*
 * Dialog dismiss listener that finishes the SDK transfer and ad activities through the static
 * PayManager instance.
 */
package app.pay.boc;

import android.content.DialogInterface;

public final class PayDismissListener implements DialogInterface.OnDismissListener {
    public static final PayDismissListener INSTANCE = new PayDismissListener();

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // PayManager.instance must be assigned before any dismissal, or this throws
        // NullPointerException.
        PayManager.instance.dismissActivities();
    }
}
