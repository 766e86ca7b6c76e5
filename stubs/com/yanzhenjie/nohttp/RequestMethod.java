/*
 * Replacement for NoHttp's RequestMethod (com.yanzhenjie.nohttp), written from the callers.
 */
package com.yanzhenjie.nohttp;

public enum RequestMethod {
    GET,
    POST
}
