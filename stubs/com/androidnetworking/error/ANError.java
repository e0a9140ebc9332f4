// Stand-in for the HTTP client library's error (see com.androidnetworking.AndroidNetworking).
package com.androidnetworking.error;

public class ANError extends Exception {

    public ANError(Throwable cause) {
        super(cause);
    }

    public ANError(String message) {
        super(message);
    }
}
