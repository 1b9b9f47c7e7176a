// Stand-in for the Facebook SDK's FacebookException (SDK not served): error passed to
// FacebookCallback.onError.
package com.facebook;

public class FacebookException extends RuntimeException {
}
