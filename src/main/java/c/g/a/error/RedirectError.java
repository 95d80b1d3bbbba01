/*
 * Error type with no added members; only the default constructor exists.
 */
package c.g.a.error;

@SuppressWarnings("serial")
public class RedirectError extends VolleyError {
}
