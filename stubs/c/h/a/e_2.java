package c.h.a;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the BOC SDK's log library (not served by any registry here): the logger. A message
 * reaches every adapter in {@code a.b} whose {@code b(priority, tag)} allows it.
 */
public final class e_2 {
    public static final e_2 a = new e_2();
    public final List<a_2> b = new CopyOnWriteArrayList<>();

    public static void a(String message) {
        for (a_2 adapter : a.b) {
            if (adapter.b(Log.DEBUG, "Logger")) {
                adapter.a(Log.DEBUG, "Logger", message);
            }
        }
    }
}
