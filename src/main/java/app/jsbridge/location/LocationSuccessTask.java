/*
 * Delivers one position object to the page's geolocation success helper; it must run on the UI
 * thread.
 */
package app.jsbridge.location;

import com.google.gson.JsonObject;

public class LocationSuccessTask implements Runnable {
    public final JsonObject position;
    public final LocationBridge owner;

    public LocationSuccessTask(LocationBridge owner, JsonObject position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void run() {
        // The JSON text is inlined as an object literal, giving for example
        // success({"timestamp":1,"coords":{"longitude":0.0}}).
        owner.activity.contentWebView.evaluateJavascript(
                String.format("window.navigator.geolocation.helper.success(%s);", position.toString()),
                null
        );
    }
}
