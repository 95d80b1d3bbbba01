package c.g.a.error;

import app.net.request.NetworkResponse;

/**
 * Base type of the errors here; keeps only a message or cause.
 */
public class VolleyError extends Exception {
	
	/**
	 * Create a new VolleyError; the response is not kept.
	 * 
	 * @param response The network response that resulted in the error
	 */
	public VolleyError(NetworkResponse response) {
    }

    public VolleyError() {
    }

    public VolleyError(String string) {
        super(string);
    }

    public VolleyError(Throwable e) {
        super(e);
    }
    
}
