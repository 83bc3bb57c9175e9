package com.jifen.framework.http.napi;

/**
 * Stand-in for the HTTP method enum of the jifen http framework (an outside library), as net.HttpClient
 * takes it.
 */
public enum Method {
    GET,
    POST
}
