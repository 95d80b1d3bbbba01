/*
 * Keeps only the resultStatus value from the raw result map; a map without that key gives null.
 */
package app.pay.boc.alipay;

import java.util.Map;

/**
 * 支付宝SDK的支付结果
 */
public class AlipayResult {
    public final String resultStatus;

    public AlipayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
    }
}
