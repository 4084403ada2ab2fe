package com.tordaro.sdk.net.exception;

/**
 * A response that could not be read as sent.
 */
public class NetworkException extends Exception {
    public NetworkException(String message) {
        super(message);
    }
}
