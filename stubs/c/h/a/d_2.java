package c.h.a;

/**
 * Stand-in for the BOC SDK's log library (not served by any registry here): a printer, the last
 * step of a log line.
 */
public interface d_2 {
    void a(int priority, String tag, String message);
}
