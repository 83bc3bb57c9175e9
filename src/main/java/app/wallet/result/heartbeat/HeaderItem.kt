package app.wallet.result.heartbeat

import com.solrarix.red.common.bean.HeartBeatItem

/** A header row of the home list (content type -1). */
class HeaderItem(data: HeartBeatItem) : HeartBeatWrapper(data)
