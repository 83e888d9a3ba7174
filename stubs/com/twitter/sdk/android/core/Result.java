// Stand-in for the Twitter Kit's successful answer (the session it carries is kept by the SessionManager).
package com.twitter.sdk.android.core;

/**
 * Holds no data field, unlike the Twitter Kit's Result.
 */
public class Result<T> {
}
