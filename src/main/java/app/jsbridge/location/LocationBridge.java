/*
 * Backs the page's geolocation calls with network-provider updates from the system location
 * service. Both position calls go through the permission check, which either starts updates or
 * asks the user for fine-location permission. One shared listener turns each update into a
 * position JSON object and hands it to the UI thread as a success task; a disabled provider is
 * handed over as an error task. Updates keep coming until clearWatch removes the listener, and
 * while a listener exists, further start calls do nothing.
 */
package app.jsbridge.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.util.Log;
import android.webkit.JavascriptInterface;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.jsbridge.BridgeBase;
import app.webview.WebViewActivity;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

public class LocationBridge extends BridgeBase {
    public LocationManager locationManager;
    /**
     * The active listener, or null when no updates are registered; the start and clearWatch
     * methods use it as the on/off flag.
     */
    public LocationListener locationListener = null;

    public LocationBridge(WebViewActivity activity) {
        this.activity = activity;
        locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
    }

    @JavascriptInterface
    public void clearWatch() {
        Log.d("LocationInterface", "stopUpdatingLocation");
        // Resetting the field to null lets a later position call register a fresh listener;
        // calling this with nothing active does nothing.
        if (locationListener != null) {
            locationManager.removeUpdates(locationListener);
            locationListener = null;
        }
    }

    /**
     * A one-shot request here starts the same continuous updates as watchPosition, and they run
     * until clearWatch.
     */
    @JavascriptInterface
    public void getCurrentPosition() {
        prepareUpdatingLocation();
    }

    @JavascriptInterface
    public void watchPosition() {
        prepareUpdatingLocation();
    }

    public final void prepareUpdatingLocation() {
        Log.d("LocationInterface", "prepareUpdatingLocation");
        int status = ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_FINE_LOCATION");
        // checkSelfPermission returns either granted or denied, so one branch runs; on denial this
        // call only shows the prompt and starts no updates.
        if (status == PackageManager.PERMISSION_GRANTED) {
            startUpdatingLocation();
        } else if (status == PackageManager.PERMISSION_DENIED) {
            // The user's answer comes back to the activity under request code 60001.
            ActivityCompat.requestPermissions(activity, new String[] {"android.permission.ACCESS_FINE_LOCATION"}, 60001);
        }
    }

    @SuppressLint("MissingPermission")
    public final void startUpdatingLocation() {
        Log.d("LocationInterface", "startUpdatingLocation");
        // The guard keeps repeated calls from registering a second listener, which would double
        // the callbacks to the page.
        if (locationListener == null) {
            locationListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    Log.d("LocationInterface", "onLocationUpdate");
                    JsonObject position = new JsonObject();
                    // Builds the page's position shape: timestamp in milliseconds, and coords with
                    // degrees, altitude and accuracy in meters, bearing as heading and speed in
                    // meters per second; altitudeAccuracy is always null.
                    position.addProperty("timestamp", location.getTime());
                    JsonObject coords = new JsonObject();
                    coords.addProperty("longitude", location.getLongitude());
                    coords.addProperty("latitude", location.getLatitude());
                    coords.addProperty("altitude", location.getAltitude());
                    coords.addProperty("accuracy", location.getAccuracy());
                    coords.add("altitudeAccuracy", JsonNull.INSTANCE);
                    coords.addProperty("heading", location.getBearing());
                    coords.addProperty("speed", location.getSpeed());
                    position.add("coords", coords);
                    // evaluateJavascript needs the UI thread, so the script is sent through
                    // runOnUiThread.
                    activity.runOnUiThread(new LocationSuccessTask(LocationBridge.this, position));
                }

                @Override
                public void onProviderDisabled(String str) {
                    // Disabling the provider reports an error to the page but leaves the listener
                    // registered.
                    Log.d("LocationInterface", "onLocationFailed");
                    activity.runOnUiThread(new LocationErrorTask(LocationBridge.this));
                }
            };
            // Asks the network provider for updates with a minimum interval of 2000 ms and a
            // minimum move of 1 meter.
            locationManager.requestLocationUpdates("network", 2000L, 1.0f, locationListener);
        }
    }
}
