/*
 * Holds the session cookie that JsonObjectRequest sends and replaces.
 */
package c.g.a.session;

public class SessionData {

	public String cookie;

}
