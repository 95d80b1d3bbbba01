/*
 * Data-binding class for the dialog layout that only passes its root view to ViewDataBinding.
 */
package app.pay.boc.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public class BocMacauPayDialogBinding extends ViewDataBinding {
    public BocMacauPayDialogBinding(View root) {
        super(root);
    }
}
