package c.h.a;

/**
 * Stand-in for the BOC SDK's log library (not served by any registry here): the format strategy.
 * It prints the thread's name when {@code b} is set, then up to {@code a} lines of the caller's
 * stack, then each line of the message, all through the printer {@code c}.
 */
public final class g_2 implements c.h.a.b_2 {
    public final boolean showThread;
    public final int methodCount;
    public final d_2 printer;

    public g_2(b_2 builder, Object unused) {
        showThread = builder.b;
        methodCount = builder.a;
        printer = builder.c;
    }

    @Override
    public void a(int priority, String tag, String message) {
        if (showThread) {
            printer.a(priority, tag, "Thread: " + Thread.currentThread().getName());
        }
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        for (int i = 0; i < methodCount && i + 1 < trace.length; i++) {
            printer.a(priority, tag, trace[i + 1].toString());
        }
        for (String line : message.split("\n")) {
            printer.a(priority, tag, line);
        }
    }

    public static final class b_2 {
        public int a;
        public boolean b;
        public d_2 c;

        public b_2(Object unused) {
        }
    }
}
