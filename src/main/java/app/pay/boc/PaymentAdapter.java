/*
 * List adapter for payment-method rows. Three parallel lists hold a method name, a value and an
 * extra for each row, and getItem returns the three together as one array. addPaymentMethod copies
 * one entry from source lists by looking up the method name, so rows appear in the order the
 * methods are added. getView chooses a Chinese or an English row layout, and each reuses a
 * recycled row through the binding stored as its tag.
 */
package app.pay.boc;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.databinding.DataBindingUtil;

import app.pay.boc.databinding.BocMacauItemPaymentBinding;
import app.pay.boc.databinding.BocMacauItemPaymentEnBinding;

import java.util.ArrayList;
import java.util.Objects;

import mo.ebuy.android_phone.R;

@SuppressWarnings("Duplicates")
public class PaymentAdapter extends BaseAdapter {

    /**
     * names, values and extras must stay the same length, because getItem reads all three at the
     * same position.
     */
    public ArrayList<String> names;
    public ArrayList<String> values;
    public ArrayList<String> extras;
    public int selectedIndex;
    public Context context;

    public PaymentAdapter(Context context) {
        names = new ArrayList<>();
        values = new ArrayList<>();
        extras = new ArrayList<>();
        selectedIndex = -1;
        this.context = context;
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public String[] getItem(int i) {
        // Returns {name, value, extra}. For example, after BOCPAY is added first, getItem(0)[0] is
        // BOCPAY. An index out of range throws IndexOutOfBoundsException.
        return new String[]{names.get(i), values.get(i), extras.get(i)};
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        if (TextUtils.equals("ZH", "ZH")) {
            return createItemView(i, convertView);
        }

        return createEnItemView(i, convertView);
    }

    public final View createItemView(int i, View convertView) {

        BocMacauItemPaymentBinding holder;
        // A new row inflates the binding and stores it as the root view's tag. A recycled row gets
        // its binding back from that tag, so convertView must come from this same layout.
        if (convertView == null) {
            holder = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.boc_macau_item_payment, null, false);
            holder.getRoot().setTag(holder);
        } else {
            holder = (BocMacauItemPaymentBinding) convertView.getTag();
        }

        String[] item = getItem(i);

        // Rows branch on the method name. Any other name falls to default, where a non-empty value
        // is prefixed to form the discount label.
        switch (item[0]) {
            case "BOCPAY":
                Objects.requireNonNull(holder);
                throw null;
            case "ALIPAY": // 支付宝支付
                Objects.requireNonNull(holder);
                throw null;
            case "WECHATPAY": // 微信支付
                Objects.requireNonNull(holder);
                throw null;
            default:
                if (TextUtils.isEmpty(item[1])) {
                    Objects.requireNonNull(holder);
                    throw null;
                }
                Objects.requireNonNull(holder);
                String discountText = "優惠:" + item[1];
                throw null;
        }
    }

    public final View createEnItemView(int i, View convertView) {
        BocMacauItemPaymentEnBinding holder;
        if (convertView == null) {
            holder = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.boc_macau_item_payment_en, null, false);
            holder.getRoot().setTag(holder);
        } else {
            // Same reuse rule as createItemView, using the English binding class.
            holder = (BocMacauItemPaymentEnBinding) convertView.getTag();
        }

        String[] item = getItem(i);

        switch (item[0]) {
            case "BOCPAY":
                Objects.requireNonNull(holder);
                throw null;
            case "ALIPAY": // 支付宝支付
                Objects.requireNonNull(holder);
                throw null;
            case "WECHATPAY": // 微信支付
                Objects.requireNonNull(holder);
                throw null;
            default:
                if (TextUtils.isEmpty(item[1])) {
                    Objects.requireNonNull(holder);
                    throw null;
                }
                Objects.requireNonNull(holder);
                // For example, a value of 10% gives Discount:10%.
                String discountText = "Discount:" + item[1];
                throw null;
        }

    }

    /**
     * Looks up method in the given names list and appends the entry at its first index from all
     * three source lists; an absent method adds nothing. For example, names [ALIPAY, BOCPAY] with
     * BOCPAY copies element 1 of each list. values and extras must be at least that long. Calling
     * it twice with the same method adds a duplicate row.
     */
    public void addPaymentMethod(String method, ArrayList<String> names, ArrayList<String> values, ArrayList<String> extras) {

        if (names.contains(method)) {
            int index = names.indexOf(method);
            this.names.add(names.get(index));
            this.values.add(values.get(index));
            this.extras.add(extras.get(index));
        }
    }
}
