/*
 * Responds to any broadcast it receives by starting the imported MainActivity in a new task, which
 * starting from a receiver context requires.
 */
package mo.ebuy.android_phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import mo.ebuy.android_phone.activity.MainActivity;

public class BootUpReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent)
    {
        Intent i = new Intent(context, MainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }
}
