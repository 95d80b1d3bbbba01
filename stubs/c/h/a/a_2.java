package c.h.a;

/**
 * Stand-in for the BOC SDK's log library (not served by any registry here): a log adapter.
 * It asks {@link #b} whether a message may be logged and hands it to its format strategy.
 */
public abstract class a_2 {
    public final b_2 config;

    public a_2(b_2 config) {
        this.config = config;
    }

    public abstract boolean b(int priority, String tag);

    public void a(int priority, String tag, String message) {
        config.a(priority, tag, message);
    }
}
