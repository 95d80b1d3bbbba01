/*
 * Formats log messages with the thread id and a short caller name taken from the current stack
 * trace, then writes them at error level.
 */
package app.net.request;

import android.util.Log;

import java.util.Locale;

/**
 * 
 * 用于日志记录。
 */
@SuppressWarnings("unused")
public class VolleyLog {
    public static String TAG = "Volley";

    /**
     * 构造单个日志消息的格式、参数和调试信息
     *
     * @param format 要在构造中使用的字符串格式
     * @param args   用于本地化至正确的格式参数
     * @return 标准化日志消息
     */
    public static String buildMessage(String format, Object... args) {
        // A call with no arguments still passes an empty, non-null array, so the format still goes
        // through String.format.
        if (args != null) {
            format = String.format(Locale.US, format, args);
        }

        // Trace the beginning of the stack for the message 找到第一个不是VolleyLog的元素的StackTraceElement
        Throwable tr = new Throwable();
        tr.fillInStackTrace();
        StackTraceElement[] trace = tr.getStackTrace();

        // The scan starts at index 2, skipping the two innermost frames.
        int i = 2;
        String caller = "<unknown>";
        for (; i < trace.length; i++) {
            Class<?> clazz = trace[i].getClass();
            if (!clazz.equals(VolleyLog.class)) {
                String callingClass = trace[i].getClassName();
                // Strips the package, then any outer class, so "a.b.Outer$Inner" becomes "Inner".
                callingClass = callingClass.substring(
                        callingClass.lastIndexOf('.') + 1);
                callingClass = callingClass.substring(
                        callingClass.lastIndexOf('$') + 1);

                caller = callingClass + "." + trace[i].getMethodName();
                break;
            }
        }
        // For example, thread 7 with caller Foo.bar and message "x" gives "[7] Foo.bar: x".
        return String.format(Locale.US, "[%d] %s: %s",
                Thread.currentThread().getId(), caller, format);
    }
    /** 以错误级别记录日志。 */
    public static void error(String format, Object... args) {
        Log.e(TAG, buildMessage(format, args));
    }
}
