/*
 * Continues a transfer from a TransferActivity according to its payMode. In Polymeric mode it
 * starts the payment at once with the intent's payType and payData. In Payment mode it hands the
 * activity's method lists to its payment dialog and shows it.
 */
package app.pay.boc;

import com.bocmacausdk.sdk.TransferActivity;

public final class TransferTask implements Runnable {
    public final TransferActivity activity;

    public TransferTask(TransferActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        String payMode = activity.payMode;
        // Any other mode does nothing; a null payMode throws NullPointerException.
        if (payMode.equals("Polymeric")) {
            String payType = activity.getIntent().getStringExtra("payType");
            String data = activity.getIntent().getStringExtra("payData");
            // PayManager.instance must already be set.
            PayManager.instance.startPayment(payType, data);
        } else if (payMode.equals("Payment")) {
            PaymentDialog paymentDialog = activity.paymentDialog;
            // The lists must be in place before show, because the dialog builds its adapter from
            // them when its view is created.
            paymentDialog.names = activity.payNames;
            paymentDialog.values = activity.payValues;
            paymentDialog.extras = activity.payExtras;
            paymentDialog.show(activity.getSupportFragmentManager(), "pay");
            paymentDialog.language = "ZH";
        }
    }
}
