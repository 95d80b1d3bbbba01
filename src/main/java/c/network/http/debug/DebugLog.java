/*
 * Global static settings: a debug switch that starts off, and the system line separator.
 */
package c.network.http.debug;

/**
 * 调试日志开关
 */
public class DebugLog {
    public static boolean enabled = false;
    public static String lineSeparator = System.getProperty("line.separator");
}
