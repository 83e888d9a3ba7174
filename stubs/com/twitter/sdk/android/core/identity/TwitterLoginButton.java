// Stand-in for the Twitter Kit's login button; TwitterApp only locks on its class.
package com.twitter.sdk.android.core.identity;

public class TwitterLoginButton {
}
