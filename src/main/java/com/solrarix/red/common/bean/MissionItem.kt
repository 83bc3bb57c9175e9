/*
 * Immutable record of one entry: two strings plus six integers, including current_progress and
 * max_progress.
 */
package com.solrarix.red.common.bean

data class MissionItem(
        val title: String,
        val mission: String,
        val mission_id: Int,
        val status: Int,
        val empiric: Int,
        val max_progress: Int,
        val current_progress: Int,
        val mission_type: Int
)
