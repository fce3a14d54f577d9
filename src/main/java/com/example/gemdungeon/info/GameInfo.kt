package com.example.gemdungeon.info

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Game info from GET /user/game. Status fields: 0 = enabled.
 */
@Parcelize
data class GameInfo(
    val id: Long = 0,
    val status: Int = 0,
    val gameUrl: String = "",
    val adStatus: Int = 0,
    val gameAdAppId: String = "",
    val gameAppName: String = "",
    val adIncentiveVideoStatus: Int = 0,
    val adIncentiveVideoCodeId: String = "",
    val adOpenScreenVideoStatus: Int = 0,
    val adOpenScreenVideoCodeId: String = "",
    val adFullScreenVideoStatus: Int = 0,
    val adFullScreenVideoCodeId: String = "",
    val adBannerStatus: Int = 0,
    val adBannerCodeId: String = "",
    val adPlaqueStatus: Int = 0,
    val adPlaqueCodeId: String = ""
) : Parcelable
