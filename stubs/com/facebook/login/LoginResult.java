// Stand-in for the Facebook SDK's LoginResult: the answer of a login that set the current token.
package com.facebook.login;

/**
 * Empty here; the SDK's carries the token and permissions.
 */
public class LoginResult {
}
