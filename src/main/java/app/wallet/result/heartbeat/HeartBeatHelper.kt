/*
 * Empty class with no members, constructor or behavior.
 */
package app.wallet.result.heartbeat

class HeartBeatHelper
