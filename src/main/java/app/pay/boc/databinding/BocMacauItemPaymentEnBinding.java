/*
 * Data-binding class for the second item layout; it only hands its root view to ViewDataBinding.
 */
package app.pay.boc.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public class BocMacauItemPaymentEnBinding extends ViewDataBinding {
    public BocMacauItemPaymentEnBinding(View root) {
        super(root);
    }
}
