package com.dorsaza.upos.sdk.exception;

/**
 * A call the SDK refuses: not logged in, not initialised or a bad argument.
 */
public class SdkException extends Exception {
}
