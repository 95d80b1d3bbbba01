/*
 * Data-binding class that only passes its root view up to ViewDataBinding.
 */
package app.pay.boc.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public class BocMacauItemPaymentBinding extends ViewDataBinding {
    public BocMacauItemPaymentBinding(View root) {
        super(root);
    }
}
