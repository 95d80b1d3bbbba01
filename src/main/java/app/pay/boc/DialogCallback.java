/*
 * Ties a payment dialog callback to its TransferActivity; the callback interface declares no
 * methods, so only that reference is kept.
 */
package app.pay.boc;

import com.bocmacausdk.sdk.TransferActivity;

public final class DialogCallback implements PaymentDialog.PaymentCallback {
    public final TransferActivity activity;

    public DialogCallback(TransferActivity activity) {
        this.activity = activity;
    }

}
