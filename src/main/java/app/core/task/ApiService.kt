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
import retrofit2.http.Body as a
import retrofit2.http.GET as f_2
import retrofit2.http.POST as o
import retrofit2.http.Streaming as w
import retrofit2.http.Url as y

/**
 * Every call except fetchUrl takes a TreeMap, so the parameters come out in sorted key order.
 */
interface ApiService {

    /**
     * Result types are non-null: a success relay only ever gets a non-null body, and the callers'
     * rxjava3 consumers take non-null values.
     */
    @o("user/guest/login")
    fun guestLogin(@a params: TreeMap<String, Any>): ApiRequest<LoginData>

    /**
     * This is the only method with no path string. The target comes from url on each call, and the
     * result is a DownloadController.
     */
    @f_2
    @w
    fun fetchUrl(@y url: String): DownloadController

    @o("user/wechat/login")
    fun wechatLogin(@a params: TreeMap<String, Any>): ApiRequest<WXLogin>

    @o("user/profile")
    fun getProfileData(@a params: TreeMap<String, Any>): ApiRequest<ProfileData>

    @o("rank/list")
    fun getRankList(@a params: TreeMap<String, Any>): ApiRequest<RankListData>

    @o("log/user/cash")
    fun getCashLog(@a params: TreeMap<String, Any>): ApiRequest<CashLogListData>

    /**
     * This call and withdraw give back a plain String.
     */
    @o("invite/redeem")
    fun redeemInvite(@a params: TreeMap<String, Any>): ApiRequest<String>

    @o("invite/code")
    fun getInviteCode(@a params: TreeMap<String, Any>): ApiRequest<InviteUserResult>

    @o("invite/init")
    fun getInviteConfig(@a params: TreeMap<String, Any>): ApiRequest<InviteConfig>

    @o("withdraw/history")
    fun getWithdrawHistory(@a params: TreeMap<String, Any>): ApiRequest<CashWithDrawRecords>

    @o("withdraw/config")
    fun getWithdrawConfig(@a params: TreeMap<String, Any>): ApiRequest<CashWithDrawConfig>

    /**
     * getAdConfig, getPlayConfig and getAppConfig all use "app/config" and read the same reply as
     * AdData, PlayData or ConfigBean.
     */
    @o("app/config")
    fun getAdConfig(@a params: TreeMap<String, Any>): ApiRequest<AdData>

    @o("reward/config")
    fun getWatchAdRewardConfig(@a params: TreeMap<String, Any>): ApiRequest<WatchAdRewardConfig>

    /**
     * Both this call and sendGameHeartbeat read the reply as HomeHeartBeat.
     */
    @o("game/history")
    fun getGameHistory(@a params: TreeMap<String, Any>): ApiRequest<HomeHeartBeat>

    @o("app/config")
    fun getPlayConfig(@a params: TreeMap<String, Any>): ApiRequest<PlayData>

    @o("withdraw/notice")
    fun getWithdrawNotice(@a params: TreeMap<String, Any>): ApiRequest<CashWithDrawNotice>

    @o("game/open")
    fun openGame(@a params: TreeMap<String, Any>): ApiRequest<WalletOpen>

    @o("withdraw")
    fun withdraw(@a params: TreeMap<String, Any>): ApiRequest<String>

    @o("sign/config")
    fun getCheckInConfig(@a params: TreeMap<String, Any>): ApiRequest<CheckInConfig>

    @o("sign/reward")
    fun getCheckInReward(@a params: TreeMap<String, Any>): ApiRequest<CheckInRewardInfo>

    @o("turnplate/config")
    fun getWheelConfig(@a params: TreeMap<String, Any>): ApiRequest<WheelConfig>

    @o("turnplate/submit")
    fun submitWheel(@a params: TreeMap<String, Any>): ApiRequest<WheelReward>

    @o("rain/config")
    fun getRainConfig(@a params: TreeMap<String, Any>): ApiRequest<RainConfig>

    @o("rain/reward")
    fun getRainReward(@a params: TreeMap<String, Any>): ApiRequest<RainReward>

    @o("reward/watchAd")
    fun getWatchAdReward(@a params: TreeMap<String, Any>): ApiRequest<WatchAdRewardData>

    @o("game/heartbeat")
    fun sendGameHeartbeat(@a params: TreeMap<String, Any>): ApiRequest<HomeHeartBeat>

    @o("mission/config")
    fun getMissionConfig(@a params: TreeMap<String, Any>): ApiRequest<MissionData>

    @o("app/config")
    fun getAppConfig(@a params: TreeMap<String, Any>): ApiRequest<ConfigBean>

    @o("mission/reward")
    fun getMissionReward(@a params: TreeMap<String, Any>): ApiRequest<MissionReward>

    @o("mission/red/packet")
    fun getMissionRedPacketConfig(@a params: TreeMap<String, Any>): ApiRequest<MissionRedPacketConfig>
}
