/*
 * Fetches game information through the repository, turns the JSON string into GameInfo, posts it
 * to gameInfo and mirrors its ad switches and IDs into GMInfoHelper. Loading is shown before the
 * request. Unsuccessful results, empty data or unparseable JSON change nothing, so earlier values
 * in gameInfo and GMInfoHelper stay in place.
 */
package com.example.gemdungeon.domain.request

import androidx.lifecycle.MutableLiveData
import com.tornebex.common.base.CommonViewModel
import com.tornebex.common.ext.stringCallback
import com.blankj.utilcode.util.LogUtils
import com.example.gemdungeon.gromore.GMInfoHelper
import com.example.gemdungeon.info.GameInfo
import com.example.gemdungeon.utils.repository.DataRepository
import com.google.gson.reflect.TypeToken
import com.welsalix.fly.integration.gson.GsonFactory

class MainViewModel : CommonViewModel() {

    val gameInfo: MutableLiveData<GameInfo> by lazy { MutableLiveData<GameInfo>() }




    fun requestGameInfo() {
        showLoading()
        DataRepository.instance.gameInfo(stringCallback {
            onResult { result ->
                if(result.isSuccess){
                    val data = result.data
                    var response: GameInfo? = null
                    if (data != null) {
                        try {
                            // The TypeToken subclass carries the GameInfo type to Gson.
                            val type = object : TypeToken<GameInfo>() {}.type
                            response = GsonFactory.getGson().fromJson(data, type)
                        } catch (e: Exception) {
                            // A parse error is printed and swallowed, leaving response null.
                            e.printStackTrace()
                        }
                    }
                    // With no parsed value the callback ends early, skipping both the publish and
                    // the save.
                    val value = response ?: return@onResult
                    // Assigning value calls setValue, which must happen on the main thread.
                    gameInfo.value = value
                    // The save follows the publish, so gameInfo observers can run before
                    // GMInfoHelper is updated.
                    saveAdInfo(value)
                }
            }
        })
    }

    /**
     * A status code of 0 switches the matching ad type on and any other code switches it off, e.g.
     * adPlaqueStatus 0 sets nativeStatus true. Codes and names are trimmed before storing, so "abc
     * " becomes "abc".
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

        // Writes every value just stored to the debug log under the phh tag.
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
