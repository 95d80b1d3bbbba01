/*
 * Makes the blocking Alipay PayTask.pay call off the main thread and sends its result string to
 * the given Handler as message.obj, where AlipayResultHandler reads it.
 */
package pay.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

public final class AlipayTask implements Runnable {

    public final Activity activity;
    public final String payInfo;
    public final Handler handler;

    public AlipayTask(Activity activity, String payInfo, Handler handler) {
        this.activity = activity;
        this.payInfo = payInfo;
        this.handler = handler;
    }

    @Override
    public void run() {
        String result = new PayTask(activity).pay(payInfo, true);
        Message message = new Message();
        message.obj = result;
        handler.sendMessage(message);
    }
}
