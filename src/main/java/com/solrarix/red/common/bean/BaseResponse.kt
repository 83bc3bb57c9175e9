/*
 * Generic mutable response envelope: integer code, message, optional typed data defaulting to
 * null, and request id.
 */
package com.solrarix.red.common.bean

open class BaseResponse<T> {
    var code: Int = 0
    var msg: String = ""
    var data: T? = null
    var req_id = ""
}
