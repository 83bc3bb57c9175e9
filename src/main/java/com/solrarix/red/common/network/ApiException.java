package com.solrarix.red.common.network;

import java.io.IOException;

/**
 * A failed API call: either a reply whose "code" is not 0 (the server's code and "error" text), a
 * reply that could not be parsed (8001), or a transport failure wrapped as is (code -1). It extends
 * IOException because JsonResponseBodyConverter throws it from convert().
 */
public class ApiException extends IOException {

    private final int code;

    private final String msg;

    private String requestUrl;

    public ApiException(Throwable cause) {
        this(cause, -1, cause.getMessage());
    }

    public ApiException(Throwable cause, int code, String msg) {
        super(msg, cause);
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    /**
     * A code the server sent on purpose (the business rules) is normal; a transport or parse failure
     * is not, and ErrorDispatchTask reports it.
     */
    public boolean isNormal() {
        return code > 0 && code != 8001;
    }
}
