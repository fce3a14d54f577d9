package com.tornebex.common.ext

import java.math.RoundingMode
import java.text.DecimalFormat

/*****************************************转换扩展*****************************************/

/**
 * Double 转换成保留 [scale] 位小数的字符串
 *
 * @param scale Int 保留几位小数，默认保留两位小数
 * @param unit String? 尾部单位
 * @param def Any? 小数为 NaN 的默认赋值
 * @param isGroupingUsed Boolean 是否使用分组分隔符
 * @param isHalfUp Boolean 是否使用四舍五入
 * @param isCutZero Boolean 是否去除末尾0
 * @return String 返回字符串
 *
 * eg1: scale: 2 -> 8.00
 * eg2: scale: 2 -> 8.30
 * eg3: scale: 1 -> 8.0
 */
fun Double.format(
    scale: Int = 2,
    unit: String? = null,
    def: Any? = null,
    isGroupingUsed: Boolean = false,
    isHalfUp: Boolean = false,
    isCutZero: Boolean = false
): String {
    var unitStr = ""
    unit?.apply {
        unitStr = this
    }

    // NaN returns early with the unit still appended, and "-" is used when def is null.
    if (isNaN()) return "${def ?: "-"}$unitStr"

    val df = DecimalFormat(getPattern(scale))
    // The default rounding mode truncates. With scale 2, 8.369 gives "8.36", and HALF_UP gives
    // "8.37".
    df.roundingMode = if (isHalfUp) RoundingMode.HALF_UP else RoundingMode.DOWN

    if (isGroupingUsed) {
        df.isGroupingUsed = true
        df.groupingSize = 3
    }

    var result = df.format(this)

    if (isCutZero && result.indexOf(".") > 0) {
        // The lazy pattern is anchored, so it still strips every trailing zero: "8.30" becomes
        // "8.3", "8.00" becomes "8." and then loses its dot. The "." guard keeps "100" intact.
        result = result.replace("0+?$".toRegex(), "")
        result = result.replace("[.]$".toRegex(), "")
    }

    return "${result}$unitStr"
}

/**
 * 获取格式化样式
 */
private fun getPattern(scale: Int): String {
    val builder = StringBuilder()
    // getPattern(2) is "0.00". A scale of zero or less gives "0", with no decimals.
    builder.append("0")
    (0 until scale).forEach {
        if (it == 0)
            builder.append(".0")
        else
            builder.append("0")
    }
    return builder.toString()
}
