/*
 * Holds the mutable target package that PayBridge.setTestMode switches.
 */
package app.pay.bridge;

/**
 * intent包名配置
 */
public class PackageConfig {
    public static String targetPackage = "com.bocmacau.com";
}
