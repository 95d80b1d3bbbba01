/*
 * Static helpers that concatenate strings and pass messages to several loggers. Most of them
 * either append arguments to a caller's StringBuilder and then return or log its content, or
 * create a new builder. Helpers that take a builder change it, so the caller's builder keeps the
 * appended text afterwards.
 */
package app.util.log;

import android.content.SharedPreferences;
import android.util.Log;

import androidx.fragment.app.Fragment;

import cn.jiguang.at.d_2;
import cn.jpush.android.helper.Logger;

import com.huawei.hms.support.log.HMSLog;
import com.huawei.secure.android.common.encrypt.utils.b_2;

import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * LogHelper类集中处理应用中重复的字符串拼接与日志输出逻辑
 */
public class LogHelper {

    /**
     * Returns the builder's whole content, not just the two parts. For example, a builder holding
     * x with a and b returns xab.
     */
    public static String appendPair(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    /**
     * Appends the parser's current position description, then the suffix.
     */
    public static String appendPosition(XmlPullParser parser, StringBuilder sb, String suffix) {
        sb.append(parser.getPositionDescription());
        sb.append(suffix);
        return sb.toString();
    }

    /**
     * Plain int addition that wraps on overflow. For example, Integer.MAX_VALUE, 1, 0 and 0 give
     * Integer.MIN_VALUE.
     */
    public static int sum4(int a, int b, int c, int d) {
        return a + b + c + d;
    }

    public static int addLength(String text, int delta) {
        // String.valueOf turns null into "null", so addLength(null, 1) returns 5 instead of
        // throwing.
        return String.valueOf(text).length() + delta;
    }

    public static StringBuilder newBuilder(String prefix) {
        return new StringBuilder().append(prefix);
    }

    /**
     * Returns the builder, not a string, so callers can keep appending.
     */
    public static StringBuilder buildString(String prefix, long value, String suffix) {
        StringBuilder sb = new StringBuilder();
        return sb.append(prefix).append(value).append(suffix);
    }

    public static StringBuilder joinPair(String a, String b) {
        StringBuilder sb = new StringBuilder();
        return sb.append(a).append(b);
    }

    public static StringBuilder joinTriple(String a, String b, String c) {
        StringBuilder sb = new StringBuilder();
        return sb.append(a).append(b).append(c);
    }

    /**
     * Stores value under key, then returns a new empty HashMap for the caller to fill next; value
     * itself is not returned.
     */
    public static HashMap putAndNew(Map map, String key, HashMap value) {
        map.put(key, value);
        return new HashMap();
    }

    public static void saveString(SharedPreferences sp, String key, String value) {
        // apply writes asynchronously and reports no failure to the caller.
        sp.edit().putString(key, value).apply();
    }

    /**
     * A null exception message is appended as the text null, so a builder holding "load failed: "
     * logs "load failed: null".
     */
    public static void logError(Exception e, StringBuilder sb, String tag) {
        sb.append(e.getMessage());
        Log.e(tag, sb.toString());
    }

    public static void logHuaweiError(Exception e, StringBuilder sb, String tag) {
        sb.append(e.getMessage());
        b_2.b(tag, sb.toString());
    }

    /**
     * The code follows the message directly, so "code=" with 3 logs "code=3".
     */
    public static void logHmsInfo(String message, int code, String tag) {
        HMSLog.i(tag, message + code);
    }

    public static String buildWithCapacity(int capacity, String prefix, int num) {
        // capacity only presizes the builder and does not change the result; a negative capacity
        // throws NegativeArraySizeException.
        StringBuilder sb = new StringBuilder(capacity);
        return sb.append(prefix).append(num).toString();
    }

    public static void logWithThrowable(String message, Throwable tr, String tag) {
        // The throwable is concatenated through its toString, and a null tr gives the text null.
        d_2.g(tag, message + tr);
    }

    /**
     * cls is appended as decimal digits and name as a single character, so 3, '/' and x give 3/x.
     */
    public static void appendIntChar(StringBuilder sb, int cls, char name, String value) {
        sb.append(cls);
        sb.append(name);
        sb.append(value);
    }

    public static void appendCharSeq(StringBuilder sb, String key, char slash, String classname) {
        sb.append(key);
        sb.append(slash);
        sb.append(classname);
    }

    public static void appendAll(StringBuilder sb, String arg1, String arg2, String arg3, String arg4) {
        sb.append(arg1);
        sb.append(arg2);
        sb.append(arg3);
        sb.append(arg4);
    }

    /**
     * Like logError, this and the next four helpers append the throwable's message to the builder
     * and then pass the builder's text and the tag to a logger; each uses a different logger.
     */
    public static void logThrowableDebug(Throwable e, StringBuilder sb, String tag) {
        sb.append(e.getMessage());
        cn.jiguang.ai.a_2.d(tag, sb.toString());
    }

    public static void logThrowableInfo(Throwable e, StringBuilder sb, String tag) {
        sb.append(e.getMessage());
        d_2.g(tag, sb.toString());
    }

    public static void logThrowableWarn(Throwable e, StringBuilder sb, String tag) {
        sb.append(e.getMessage());
        Logger.w(tag, sb.toString());
    }

    public static void logThrowableSevere(Throwable e, StringBuilder sb, String tag) {
        sb.append(e.getMessage());
        Logger.ww(tag, sb.toString());
    }

    public static void logThrowablePush(Throwable e, StringBuilder sb, String tag) {
        sb.append(e.getMessage());
        cn.jpush.android.r.b_2.f(tag, sb.toString());
    }

    public static String buildWithCapacity3(int capacity, String arg0, String arg1, String arg2) {
        StringBuilder sb = new StringBuilder(capacity);
        return sb.append(arg0).append(arg1).append(arg2).toString();
    }

    /**
     * count is appended in decimal, so ab with 2 gives ab2.
     */
    public static String concatInt(String rawHeaderValue, int count) {
        return rawHeaderValue + count;
    }

    /**
     * The fragment is rendered through its toString, and null gives the text null.
     */
    public static String concatFragment(String message, Fragment fragment, String suffix) {
        return message + fragment + suffix;
    }

    public static String concatPair(String left, String right) {
        return left + right;
    }

    /**
     * Null arguments become the text null rather than throwing.
     */
    public static String concatTriple(String arg1, String arg2, String arg3) {
        return arg1 + arg2 + arg3;
    }
}
