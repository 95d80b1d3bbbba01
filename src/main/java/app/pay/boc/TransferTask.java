package app.pay.boc;

import com.bocmacausdk.sdk.TransferActivity;

import java.util.ArrayList;

public final class TransferTask implements Runnable {
    public final TransferActivity activity;

    public TransferTask(TransferActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        TransferActivity contact = activity;
        String channel = contact.payMode;
        if (channel.equals("Polymeric")) {
            String payType = contact.getIntent().getStringExtra("payType");
            String data = contact.getIntent().getStringExtra("payData");
            PayManager.instance.startPayment(payType, data);
        } else if (channel.equals("Payment")) {
            PaymentDialog paymentDialog = contact.paymentDialog;
            ArrayList<String> names = contact.payNames;
            ArrayList<String> pp = contact.payValues;
            ArrayList<String> pe = contact.payExtras;
            paymentDialog.names = names;
            paymentDialog.values = pp;
            paymentDialog.extras = pe;
            paymentDialog.show(contact.getSupportFragmentManager(), "pay");
            paymentDialog.language = "ZH";
        }
    }
}
