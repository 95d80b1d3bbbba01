/*
 * On creation this activity reads the mode extra and builds a PaymentDialog wired to a
 * DialogCallback for itself and to the shared dismiss listener. It then registers itself as
 * PayManager's transfer activity and posts a TransferTask to the main looper.
 */
package com.bocmacausdk.sdk;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import app.pay.boc.DialogCallback;
import app.pay.boc.PayDismissListener;
import app.pay.boc.PayManager;
import app.pay.boc.PaymentDialog;
import app.pay.boc.TransferTask;

import java.util.ArrayList;

/**
 * 中转页面：按模式发起支付或显示支付向导
 */
public class TransferActivity extends AppCompatActivity {
    public String payMode;
    public PaymentDialog paymentDialog;
    public ArrayList<String> payNames;
    public ArrayList<String> payValues;
    public ArrayList<String> payExtras;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        payMode = getIntent().getStringExtra("mode");
        paymentDialog = new PaymentDialog();
        paymentDialog.callback = new DialogCallback(this);
        paymentDialog.dismissListener = PayDismissListener.INSTANCE;
        // Registration happens before the task is posted, so the task and PayManager both see this
        // activity.
        PayManager.instance.transferActivity = this;
        // Posting defers the task until onCreate has returned, so it runs only after every field
        // above is set.
        new Handler(Looper.getMainLooper()).post(new TransferTask(this));
    }
}
