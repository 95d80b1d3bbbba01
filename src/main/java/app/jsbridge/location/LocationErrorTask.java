/*
 * Tells the page's geolocation helper that a position could not be obtained, passing code 2 and a
 * fixed message; it must run on the UI thread.
 */
package app.jsbridge.location;

public class LocationErrorTask implements Runnable {
    public final LocationBridge owner;

    public LocationErrorTask(LocationBridge owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.contentWebView.evaluateJavascript(
                "navigator.geolocation.helper.error(2, 'Failed to get position. ');", null);
    }
}
