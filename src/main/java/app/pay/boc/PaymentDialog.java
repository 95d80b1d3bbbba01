/*
 * Payment-method dialog fragment that is shown at the bottom of the screen. The caller fills
 * names, values and extras before showing it. onCreateView builds a PaymentAdapter from them in a
 * fixed order, and onActivityCreated sizes the window to full width at the bottom. On dismissal,
 * the optional dismissListener gets the same event.
 */
package app.pay.boc;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.pay.boc.databinding.BocMacauPayDialogBinding;

import java.util.ArrayList;
import java.util.Objects;

import mo.ebuy.android_phone.R;

/**
 * 支付向导页面
 */
public class PaymentDialog extends DialogFragment {

    public BocMacauPayDialogBinding binding;

    public PaymentCallback callback;
    public ArrayList<String> names; // 支付方式名字
    public ArrayList<String> values; // 支付方式优惠信息
    /**
     * Third parallel list, copied per method like names and values.
     */
    public ArrayList<String> extras;
    public PaymentAdapter adapter;
    /**
     * TransferTask sets this to ZH after calling show.
     */
    public String language = "";
    public DialogInterface.OnDismissListener dismissListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Requested before any content is set on the window, because window features must be
        // requested before that.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        binding = DataBindingUtil.inflate(inflater, R.layout.boc_macau_pay_dialog, null, false);

        adapter = new PaymentAdapter(getContext());
        // 清空列表后按固定顺序添加支付方式
        adapter.names.clear();
        adapter.values.clear();
        // This order fixes the row order, and a method missing from names is skipped. For example,
        // names [ALIPAY, BOCPAY] yields BOCPAY then ALIPAY. The three lists must be assigned
        // before the view is created.
        adapter.addPaymentMethod("BOCPAY", names, values, extras);
        adapter.addPaymentMethod("WECHATPAY", names, values, extras);
        adapter.addPaymentMethod("ALIPAY", names, values, extras);
        Objects.requireNonNull(binding);
        throw null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // A null window skips all the styling below.
        Window window = getDialog().getWindow();

        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.getDecorView().setPadding(0, 0, 0, 0);
            // A touch outside cancels the dialog, which leads to onDismiss below.
            getDialog().setCanceledOnTouchOutside(true);
            WindowManager.LayoutParams windowParams = window.getAttributes();
            // Full width and content height, anchored to the bottom with the custom animation
            // style.
            windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            windowParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            windowParams.gravity = Gravity.BOTTOM;
            windowParams.windowAnimations = R.style.dialogWindowAnim;

            window.setAttributes(windowParams);
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // The base dismissal runs first, then the listener. PayDismissListener, for example, then
        // finishes the SDK activities.
        super.onDismiss(dialogInterface);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialogInterface);
        }
    }

    public interface PaymentCallback {
    }
}
