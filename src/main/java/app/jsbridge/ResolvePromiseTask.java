/*
 * Settles a page-side promise by running resolvePromise(id, result) in the activity's WebView.
 * Bridges post it to the WebView so the script runs on the UI thread.
 */
package app.jsbridge;

public class ResolvePromiseTask implements Runnable {
    public final BridgeBase bridge;
    public final int promiseId;
    public final Object result;

    public ResolvePromiseTask(BridgeBase bridge, int promiseId, Object result) {
        this.bridge = bridge;
        this.promiseId = promiseId;
        this.result = result;
    }

    @Override
    public void run() {
        // The result is appended as its string form without quotes, so it must already read as a
        // JavaScript literal; for promise 7 and true the script is resolvePromise(7, true);.
        String script = new StringBuilder()
                .append("resolvePromise(")
                .append(promiseId)
                .append(", ")
                .append(result)
                .append(");")
                .toString();
        bridge.activity.contentWebView.evaluateJavascript(script, null);
    }
}
