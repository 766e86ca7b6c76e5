/*
 * Replacement for NoHttp's Headers (com.yanzhenjie.nohttp), written from the callers: the request
 * headers a request sends, and the headers of an answer.
 */
package com.yanzhenjie.nohttp;

import com.yanzhenjie.nohttp.tools.MultiValueMap;

public class Headers extends MultiValueMap<String, String> {
}
