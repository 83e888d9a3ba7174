// Stand-in for the Twitter Kit's successful answer: the data it carries.
package com.twitter.sdk.android.core;

public class Result<T> {
	public final T data;

	public Result(T data) {
		this.data = data;
	}
}
