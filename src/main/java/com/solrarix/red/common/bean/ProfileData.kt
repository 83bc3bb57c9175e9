/*
 * Wraps a single non-null Profile under the property name profile.
 */
package com.solrarix.red.common.bean

data class ProfileData(val profile: Profile)
