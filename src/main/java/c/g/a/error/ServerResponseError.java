/*
 * ServerError subtype built only from a cause, passed up unchanged.
 */
package c.g.a.error;

public class ServerResponseError extends ServerError {
	
	public ServerResponseError(Throwable e) {
		super(e);
	}
	
}
