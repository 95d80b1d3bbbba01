/*
 * Error type built from a response or a cause; ServerResponseError extends it.
 */
package c.g.a.error;

import app.net.request.NetworkResponse;

@SuppressWarnings("serial")
public class ServerError extends VolleyError {
	
	public ServerError(NetworkResponse response) {
		super((NetworkResponse) null);
	}

	public ServerError(Throwable e) {
		super(e);
	}

}
