/*
 * Open wrapper around a HeartBeatItem that reads its content_type on every access.
 */
package app.wallet.result.heartbeat

import com.solrarix.red.common.bean.HeartBeatItem

open class HeartBeatWrapper(val data: HeartBeatItem) {
    val contentType: Int get() = data.content_type
}
