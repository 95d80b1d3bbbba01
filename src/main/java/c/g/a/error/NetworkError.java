package c.g.a.error;

import app.net.request.NetworkResponse;

@SuppressWarnings("serial")
public class NetworkError extends VolleyError {
	
	/**
	 * Returns the superclass message, which stays null because only a response is passed up.
	 */
	@Override
	public String getMessage() {
		return super.getMessage();
	}
	
	/**
	 * Create a new NetworkError
	 * 
	 * @param response The network response that resulted in the error
	 */
	public NetworkError(NetworkResponse response) {
		super(response);
	}
	
}
