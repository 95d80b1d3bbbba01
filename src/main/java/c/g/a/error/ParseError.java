/*
 * Wraps an encoding or JSON failure met while reading a response body.
 */
package c.g.a.error;

@SuppressWarnings("serial")
public class ParseError extends VolleyError {

    public ParseError(Throwable cause) {
        super(cause);
    }
    
}
