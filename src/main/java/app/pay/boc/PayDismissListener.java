package app.pay.boc;

import android.content.DialogInterface;

import com.bocmacausdk.sdk.TransferActivity;

public final class PayDismissListener implements DialogInterface.OnDismissListener {
    public static final PayDismissListener INSTANCE = new PayDismissListener();

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        int requestCode = TransferActivity.requestCode;
        PayManager.instance.dismissActivities();
    }
}
