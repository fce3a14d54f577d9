/*
 * Requests game information from the repository, parses the returned JSON string into GameInfo,
 * publishes it through gameInfo and copies its ad settings into GMInfoHelper's shared fields.
 * Loading is shown before the request starts. Only a successful result with parseable data changes
 * anything; otherwise gameInfo and GMInfoHelper keep their earlier values.
 */
package com.example.gemdungeon.domain.request

import androidx.lifecycle.MutableLiveData
import com.tornebex.common.base.CommonViewModel
import com.tornebex.common.ext.stringCallback
import com.blankj.utilcode.util.LogUtils
import com.example.gemdungeon.gromore.GMInfoHelper
import com.example.gemdungeon.info.GameInfo
import com.example.gemdungeon.utils.repository.DataRepository
import com.welsalix.fly.integration.gson.GsonFactory
import com.google.gson.reflect.TypeToken

class HomeViewModel : CommonViewModel() {

    val gameInfo: MutableLiveData<GameInfo> by lazy { MutableLiveData() }

    val banUser: MutableLiveData<Boolean> by lazy { MutableLiveData() }


    fun requestGameInfo() {
        showLoading()
        DataRepository.instance.gameInfo(stringCallback {
            onResult { result ->
                LogUtils.wTag("phh", result)
                // Non-success results are dropped without any update here.
                if (result.isSuccess) {
                    val data = result.data
                    var response: GameInfo? = null
                    if (data != null) {
                        try {
                            // An anonymous TypeToken subclass keeps the full GameInfo type for
                            // Gson at runtime.
                            val type = object : TypeToken<GameInfo>() {}.type
                            response = GsonFactory.getGson().fromJson(data, type)
                        } catch (e: Exception) {
                            // Malformed JSON is only printed; response stays null and is handled
                            // below.
                            e.printStackTrace()
                        }
                    }
                    // Null data or a parse failure leaves response null, so the callback returns
                    // before publishing or saving.
                    val value = response ?: return@onResult
                    // setValue is used, so this callback has to run on the main thread.
                    gameInfo.value = value
                    // Saved after publishing, so observers of gameInfo may run before GMInfoHelper
                    // holds the new values.
                    saveAdInfo(value)
                }
            }
        })
    }

    /**
     * Each status becomes true only when its code is 0: adBannerStatus 0 gives bannerStatus true,
     * while 1 or 2 give false. IDs and the app name are trimmed, so " 123 " is stored as "123".
     */
    private fun saveAdInfo(data: GameInfo) {
        GMInfoHelper.gmStatus = data.adStatus == 0
        GMInfoHelper.gmAppId = data.gameAdAppId.trim()
        GMInfoHelper.gmAppName = data.gameAppName.trim()
        GMInfoHelper.rewardStatus = data.adIncentiveVideoStatus == 0
        GMInfoHelper.rewardCode = data.adIncentiveVideoCodeId.trim()
        GMInfoHelper.splashStatus = data.adOpenScreenVideoStatus == 0
        GMInfoHelper.splashCode = data.adOpenScreenVideoCodeId.trim()
        GMInfoHelper.insertStatus = data.adFullScreenVideoStatus == 0
        GMInfoHelper.insertCode = data.adFullScreenVideoCodeId.trim()
        GMInfoHelper.bannerStatus = data.adBannerStatus == 0
        GMInfoHelper.bannerCode = data.adBannerCodeId.trim()
        GMInfoHelper.nativeStatus = data.adPlaqueStatus == 0
        GMInfoHelper.nativeCode = data.adPlaqueCodeId.trim()

        // Logs every stored value after assignment, so the output shows exactly what GMInfoHelper
        // now holds.
        LogUtils.dTag(
            "phh",
            "gmStatus = ${GMInfoHelper.gmStatus}",
            "gmAppId = ${GMInfoHelper.gmAppId}",
            "gmAppName = ${GMInfoHelper.gmAppName}",

            "rewardStatus = ${GMInfoHelper.rewardStatus}",
            "rewardCode = ${GMInfoHelper.rewardCode}",

            "splashStatus = ${GMInfoHelper.splashStatus}",
            "splashCode = ${GMInfoHelper.splashCode}",

            "insertStatus = ${GMInfoHelper.insertStatus}",
            "insertCode = ${GMInfoHelper.insertCode}",

            "bannerStatus = ${GMInfoHelper.bannerStatus}",
            "bannerCode = ${GMInfoHelper.bannerCode}",

            "nativeStatus = ${GMInfoHelper.nativeStatus}",
            "nativeCode = ${GMInfoHelper.nativeCode}"
        )
    }
}
