/*
 * Carries the code, message and optional data that exec returns synchronously.
 */
package com.dorsaza.upos.sdk.hermes;

/**
 * What exec returns to the JS runtime at once: code 0 is success.
 */
public class HermesPluginResult {

    private int code;
    private String message;
    private Object data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Fields are concatenated directly, so a fresh result prints as {code=0, message=null,
        // data=null}.
        return "{code=" + code + ", message=" + message + ", data=" + data + "}";
    }
}
