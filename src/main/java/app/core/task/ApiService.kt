/*
 * Declares the Retrofit endpoints of the app's server, relative to the base URL that
 * RetrofitClient sets; RetrofitClient also creates the one shared implementation. Each POST sends
 * its TreeMap as the request body through the JsonConverterFactory registered there. Neither
 * ApiRequest nor DownloadController is a return type Retrofit handles by itself, so the
 * ResponseCallAdapterFactory registered alongside must supply them. A new return type therefore
 * needs support in that factory. Several endpoints share a path and differ only in the result type
 * they declare.
 */
package app.core.task

import com.solrarix.red.common.ad.AdData
import com.solrarix.red.common.bean.CashLogListData
import com.solrarix.red.common.bean.CashWithDrawConfig
import com.solrarix.red.common.bean.CashWithDrawNotice
import com.solrarix.red.common.bean.CashWithDrawRecords
import com.solrarix.red.common.bean.CheckInConfig
import com.solrarix.red.common.bean.CheckInRewardInfo
import com.solrarix.red.common.bean.ConfigBean
import com.solrarix.red.common.bean.HomeHeartBeat
import com.solrarix.red.common.bean.InviteConfig
import com.solrarix.red.common.bean.InviteUserResult
import com.solrarix.red.common.bean.LoginData
import com.solrarix.red.common.bean.MissionData
import com.solrarix.red.common.bean.MissionRedPacketConfig
import com.solrarix.red.common.bean.MissionReward
import com.solrarix.red.common.bean.PlayData
import com.solrarix.red.common.bean.ProfileData
import com.solrarix.red.common.bean.RainConfig
import com.solrarix.red.common.bean.RainReward
import com.solrarix.red.common.bean.RankListData
import com.solrarix.red.common.bean.WXLogin
import com.solrarix.red.common.bean.WalletOpen
import com.solrarix.red.common.bean.WatchAdRewardConfig
import com.solrarix.red.common.bean.WatchAdRewardData
import com.solrarix.red.common.bean.WheelConfig
import com.solrarix.red.common.bean.WheelReward
import java.util.TreeMap
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * Every call except fetchUrl takes a TreeMap, so the parameters come out in sorted key order.
 */
interface ApiService {

    /**
     * Result types are non-null: a success relay only ever gets a non-null body, and the callers'
     * rxjava3 consumers take non-null values.
     */
    @POST("user/guest/login")
    fun guestLogin(@Body params: TreeMap<String, Any>): ApiRequest<LoginData>

    @GET
    @Streaming
    fun fetchUrl(@Url url: String): DownloadController

    @POST("user/wechat/login")
    fun wechatLogin(@Body params: TreeMap<String, Any>): ApiRequest<WXLogin>

    @POST("user/profile")
    fun getProfileData(@Body params: TreeMap<String, Any>): ApiRequest<ProfileData>

    @POST("rank/list")
    fun getRankList(@Body params: TreeMap<String, Any>): ApiRequest<RankListData>

    @POST("log/user/cash")
    fun getCashLog(@Body params: TreeMap<String, Any>): ApiRequest<CashLogListData>

    /**
     * Like withdraw, the reply is declared as a plain String rather than a bean.
     */
    @POST("invite/redeem")
    fun redeemInvite(@Body params: TreeMap<String, Any>): ApiRequest<String>

    @POST("invite/code")
    fun getInviteCode(@Body params: TreeMap<String, Any>): ApiRequest<InviteUserResult>

    @POST("invite/init")
    fun getInviteConfig(@Body params: TreeMap<String, Any>): ApiRequest<InviteConfig>

    @POST("withdraw/history")
    fun getWithdrawHistory(@Body params: TreeMap<String, Any>): ApiRequest<CashWithDrawRecords>

    @POST("withdraw/config")
    fun getWithdrawConfig(@Body params: TreeMap<String, Any>): ApiRequest<CashWithDrawConfig>

    /**
     * Three methods post to app/config. This one declares AdData, while getPlayConfig and
     * getAppConfig read the same path as PlayData and ConfigBean.
     */
    @POST("app/config")
    fun getAdConfig(@Body params: TreeMap<String, Any>): ApiRequest<AdData>

    @POST("reward/config")
    fun getWatchAdRewardConfig(@Body params: TreeMap<String, Any>): ApiRequest<WatchAdRewardConfig>

    /**
     * Shares HomeHeartBeat with sendGameHeartbeat, so replies from game/history and game/heartbeat
     * must both fit that one bean.
     */
    @POST("game/history")
    fun getGameHistory(@Body params: TreeMap<String, Any>): ApiRequest<HomeHeartBeat>

    /**
     * Same path as getAdConfig; only the declared result type differs.
     */
    @POST("app/config")
    fun getPlayConfig(@Body params: TreeMap<String, Any>): ApiRequest<PlayData>

    @POST("withdraw/notice")
    fun getWithdrawNotice(@Body params: TreeMap<String, Any>): ApiRequest<CashWithDrawNotice>

    @POST("game/open")
    fun openGame(@Body params: TreeMap<String, Any>): ApiRequest<WalletOpen>

    @POST("withdraw")
    fun withdraw(@Body params: TreeMap<String, Any>): ApiRequest<String>

    @POST("sign/config")
    fun getCheckInConfig(@Body params: TreeMap<String, Any>): ApiRequest<CheckInConfig>

    @POST("sign/reward")
    fun getCheckInReward(@Body params: TreeMap<String, Any>): ApiRequest<CheckInRewardInfo>

    /**
     * The wheel has one path for its config and another for its submit. The same pairing of a
     * config path with a reward path repeats for sign, rain and mission.
     */
    @POST("turnplate/config")
    fun getWheelConfig(@Body params: TreeMap<String, Any>): ApiRequest<WheelConfig>

    @POST("turnplate/submit")
    fun submitWheel(@Body params: TreeMap<String, Any>): ApiRequest<WheelReward>

    @POST("rain/config")
    fun getRainConfig(@Body params: TreeMap<String, Any>): ApiRequest<RainConfig>

    @POST("rain/reward")
    fun getRainReward(@Body params: TreeMap<String, Any>): ApiRequest<RainReward>

    @POST("reward/watchAd")
    fun getWatchAdReward(@Body params: TreeMap<String, Any>): ApiRequest<WatchAdRewardData>

    /**
     * Same result type as getGameHistory.
     */
    @POST("game/heartbeat")
    fun sendGameHeartbeat(@Body params: TreeMap<String, Any>): ApiRequest<HomeHeartBeat>

    @POST("mission/config")
    fun getMissionConfig(@Body params: TreeMap<String, Any>): ApiRequest<MissionData>

    /**
     * The third reader of app/config, declaring the reply as ConfigBean.
     */
    @POST("app/config")
    fun getAppConfig(@Body params: TreeMap<String, Any>): ApiRequest<ConfigBean>

    @POST("mission/reward")
    fun getMissionReward(@Body params: TreeMap<String, Any>): ApiRequest<MissionReward>

    @POST("mission/red/packet")
    fun getMissionRedPacketConfig(@Body params: TreeMap<String, Any>): ApiRequest<MissionRedPacketConfig>
}
