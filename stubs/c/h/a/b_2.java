package c.h.a;

/**
 * Stand-in for the BOC SDK's log library (not served by any registry here): a format strategy,
 * which formats a message and prints it.
 */
public interface b_2 {
    void a(int priority, String tag, String message);
}
