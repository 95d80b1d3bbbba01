/*
 * Holds one mutable static base URL, which stays null until some code assigns it.
 */
package app.pay.boc.config;

public class PayUrls {
    public static String baseUrl;
}
