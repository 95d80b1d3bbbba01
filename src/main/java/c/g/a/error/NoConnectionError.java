/*
 * Error type for a failed connection; either constructor passes straight to VolleyError.
 */
package c.g.a.error;

import app.net.request.NetworkResponse;

public class NoConnectionError extends VolleyError {

    public NoConnectionError() {
        super();
    }

    public NoConnectionError(NetworkResponse response) {
        super(response);
    }
    
}
