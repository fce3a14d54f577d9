/*
 * Holds one user's account, profile, referral and location data as a value object that Android can
 * pass between components inside a Parcel. Every constructor parameter has a default of zero,
 * false, an empty string or an empty list, so an instance can be built from only some of its 35
 * fields. equals, hashCode and toString are written out by hand over all 35 fields. writeToParcel
 * and Creator.createFromParcel must walk the fields in the same order with the same types, because
 * a Parcel stores no field names, and the companion's CREATOR is what the platform uses to rebuild
 * an instance.
 */
package com.example.gemdungeon.info

import android.os.Parcel
import android.os.Parcelable

/**
 * Only realName, cardNo and realnameEnable are var. Changing one of them after the instance has
 * gone into a HashSet or become a HashMap key changes its hashCode, so lookups will no longer find
 * it.
 */
data class UserInfo(
    /**id 用户id**/
    val id: Long = 0,
    /**companyId 公司id**/
    val companyId: Long = 0,
    /**name 姓名**/
    val name: String = "",
    /**realName 真实姓名**/
    var realName: String = "",
    /**cardNo 身份证号**/
    var cardNo: String = "",
    /**address 地址**/
    val address: String = "",
    /**imageUrl 头像url**/
    val imageUrl: String = "",
    /**sex 性别**/
    val sex: Int = 0,
    /**signinAccount 可用余额**/
    val signinAccount: Double = 0.0,
    /**freezeAccount 冻结金额**/
    val freezeAccount: Double = 0.0,
    /**username用户名**/
    val username: String = "",
    /**isEnable启用状态**/
    val isEnable: Boolean = false,
    /**isNewUser是否是新用户; true:是，false:否**/
    val isNewUser: Boolean = false,
    /**realnameEnable是否实名认证**/
    var realnameEnable: Int = 0,
    /**source渠道来源 **/
    val source: Int = 0,
    /**userRole用户角色 **/
    val userRole: Int = 0,
    /**deviceId设备号 **/
    val deviceId: String = "",
    /**weChatId微信号 **/
    val weChatId: String = "",
    /**weChatOpenId微信OPENID **/
    val weChatOpenId: String = "",
    /**weChatGzhOpenId公众号OPENID **/
    val weChatGzhOpenId: String = "",
    /**referrerUserId上级用户的id **/
    val referrerUserId: Long = 0,
    /**referrerUserIdPath上级人id所有父级id **/
    val referrerUserIdPath: String = "",
    /**provinceId省id **/
    val provinceId: Int = 0,
    /**cityId城市id **/
    val cityId: Long = 0,
    /**districtId区县id **/
    val districtId: Long = 0,
    /**birthdateTime出生日期**/
    val birthdateTime: String = "",
    /**token token**/
    val token: String = "",
    /**create_time**/
    val createTime: Long = 0,
    /**update_time**/
    val updateTime: Long = 0,
    /**referrerCount**/
    val referrerCount: Int = 0,

    /**权限**/
    val userRoleList: List<String> = mutableListOf(),
    /**是否设置了支付密码**/
    val isPayPassword: String = "",
    val exchangeGoodsPrice: Double = 0.0, // 会员兑换商品赠送的金额
    val exchangeGoodsNum: Int = 0, // 会员兑换商品数量
    val  userAddressCount: Int = 0 // 用户地址数量

) : Parcelable {

    /**
     * Returns 0 because no file descriptors are written into the Parcel, so no
     * CONTENTS_FILE_DESCRIPTOR flag is needed.
     */
    override fun describeContents(): Int {

        return 0
    }

    /**
     * Compares fields in declaration order and returns false at the first difference. The is-check
     * admits only UserInfo, because a data class cannot be subclassed. A new constructor field
     * needs a line here, in hashCode, in toString and in both Parcel methods.
     */
    override fun equals(other: Any?): Boolean {

        if (this === other) return true
        if (other !is UserInfo) return false
        if (id != other.id) return false
        if (companyId != other.companyId) return false
        if (name != other.name) return false
        if (realName != other.realName) return false
        if (cardNo != other.cardNo) return false
        if (address != other.address) return false
        if (imageUrl != other.imageUrl) return false
        if (sex != other.sex) return false
        // compareTo matches boxed Double equality (NaN == NaN, 0.0 != -0.0)
        if (signinAccount.compareTo(other.signinAccount) != 0) return false
        if (freezeAccount.compareTo(other.freezeAccount) != 0) return false
        if (username != other.username) return false
        if (isEnable != other.isEnable) return false
        if (isNewUser != other.isNewUser) return false
        if (realnameEnable != other.realnameEnable) return false
        if (source != other.source) return false
        if (userRole != other.userRole) return false
        if (deviceId != other.deviceId) return false
        if (weChatId != other.weChatId) return false
        if (weChatOpenId != other.weChatOpenId) return false
        if (weChatGzhOpenId != other.weChatGzhOpenId) return false
        if (referrerUserId != other.referrerUserId) return false
        if (referrerUserIdPath != other.referrerUserIdPath) return false
        if (provinceId != other.provinceId) return false
        if (cityId != other.cityId) return false
        if (districtId != other.districtId) return false
        if (birthdateTime != other.birthdateTime) return false
        if (token != other.token) return false
        if (createTime != other.createTime) return false
        if (updateTime != other.updateTime) return false
        if (referrerCount != other.referrerCount) return false
        // List equality checks for the same elements in the same order, whatever list class holds
        // them, so a list rebuilt as an ArrayList from a Parcel still equals the original.
        if (userRoleList != other.userRoleList) return false
        if (isPayPassword != other.isPayPassword) return false
        // Uses compareTo for the same reason as the other two Double fields, which keeps it
        // consistent with the hash below.
        if (exchangeGoodsPrice.compareTo(other.exchangeGoodsPrice) != 0) return false
        if (exchangeGoodsNum != other.exchangeGoodsNum) return false
        return userAddressCount == other.userAddressCount
    }

    /**
     * Folds each field into the result by multiplying by 31 and adding the field's hash. For
     * example, with id = 1 and companyId = 2 the result is 1 after the first line and 31 * 1 + 2 =
     * 33 after the second. Int overflow wraps silently, which is harmless for a hash. Fields that
     * are equal under equals always produce equal results here.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + companyId.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + realName.hashCode()
        result = 31 * result + cardNo.hashCode()
        result = 31 * result + address.hashCode()
        result = 31 * result + imageUrl.hashCode()
        // An Int field is added directly because its hash is its own value.
        result = 31 * result + sex
        // Double.hashCode comes from the bit pattern, so 0.0 and -0.0 hash differently and NaN
        // hashes consistently. This matches the compareTo checks in equals.
        result = 31 * result + signinAccount.hashCode()
        result = 31 * result + freezeAccount.hashCode()
        result = 31 * result + username.hashCode()
        // Booleans count as 1 or 0, the same encoding that writeToParcel uses.
        result = 31 * result + (if (isEnable) 1 else 0)
        result = 31 * result + (if (isNewUser) 1 else 0)
        result = 31 * result + realnameEnable
        result = 31 * result + source
        result = 31 * result + userRole
        result = 31 * result + deviceId.hashCode()
        result = 31 * result + weChatId.hashCode()
        result = 31 * result + weChatOpenId.hashCode()
        result = 31 * result + weChatGzhOpenId.hashCode()
        result = 31 * result + referrerUserId.hashCode()
        result = 31 * result + referrerUserIdPath.hashCode()
        result = 31 * result + provinceId
        result = 31 * result + cityId.hashCode()
        result = 31 * result + districtId.hashCode()
        result = 31 * result + birthdateTime.hashCode()
        result = 31 * result + token.hashCode()
        result = 31 * result + createTime.hashCode()
        result = 31 * result + updateTime.hashCode()
        result = 31 * result + referrerCount
        result = 31 * result + userRoleList.hashCode()
        result = 31 * result + isPayPassword.hashCode()
        result = 31 * result + exchangeGoodsPrice.hashCode()
        result = 31 * result + exchangeGoodsNum
        result = 31 * result + userAddressCount
        return result
    }

    /**
     * Lists all 35 fields in declaration order. Because it overrides the generated data-class
     * version, each new field has to be added here by hand.
     */
    override fun toString(): String {
        return "UserInfo(id=$id, companyId=$companyId, name=$name, realName=$realName, cardNo=$cardNo, address=$address, imageUrl=$imageUrl, sex=$sex, signinAccount=$signinAccount, freezeAccount=$freezeAccount, username=$username, isEnable=$isEnable, isNewUser=$isNewUser, realnameEnable=$realnameEnable, source=$source, userRole=$userRole, deviceId=$deviceId, weChatId=$weChatId, weChatOpenId=$weChatOpenId, weChatGzhOpenId=$weChatGzhOpenId, referrerUserId=$referrerUserId, referrerUserIdPath=$referrerUserIdPath, provinceId=$provinceId, cityId=$cityId, districtId=$districtId, birthdateTime=$birthdateTime, token=$token, createTime=$createTime, updateTime=$updateTime, referrerCount=$referrerCount, userRoleList=$userRoleList, isPayPassword=$isPayPassword, exchangeGoodsPrice=$exchangeGoodsPrice, exchangeGoodsNum=$exchangeGoodsNum, userAddressCount=$userAddressCount)"
    }

    /**
     * The order and types written here are the whole wire format. createFromParcel reads them back
     * positionally, so any reordering or type change must be mirrored there. The flags argument is
     * not consulted.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {

        out.writeLong(id)
        out.writeLong(companyId)
        // Strings are written with writeString. The reader applies !! to every readString, which
        // works because these properties are non-null Kotlin Strings.
        out.writeString(name)
        out.writeString(realName)
        out.writeString(cardNo)
        out.writeString(address)
        out.writeString(imageUrl)
        out.writeInt(sex)
        out.writeDouble(signinAccount)
        out.writeDouble(freezeAccount)
        out.writeString(username)
        // A Parcel has no boolean slot used here, so true is written as 1 and false as 0. The
        // reader turns them back with readInt() != 0.
        out.writeInt(if (isEnable) 1 else 0)
        out.writeInt(if (isNewUser) 1 else 0)
        out.writeInt(realnameEnable)
        out.writeInt(source)
        out.writeInt(userRole)
        out.writeString(deviceId)
        out.writeString(weChatId)
        out.writeString(weChatOpenId)
        out.writeString(weChatGzhOpenId)
        out.writeLong(referrerUserId)
        out.writeString(referrerUserIdPath)
        out.writeInt(provinceId)
        out.writeLong(cityId)
        out.writeLong(districtId)
        out.writeString(birthdateTime)
        out.writeString(token)
        out.writeLong(createTime)
        out.writeLong(updateTime)
        out.writeInt(referrerCount)
        // Pairs with createStringArrayList on the read side, which rebuilds the list as a new
        // ArrayList.
        out.writeStringList(userRoleList)
        out.writeString(isPayPassword)
        out.writeDouble(exchangeGoodsPrice)
        out.writeInt(exchangeGoodsNum)
        out.writeInt(userAddressCount)
    }

    /**
     * Rebuilds a UserInfo by reading values in exactly the order writeToParcel wrote them.
     */
    class Creator : Parcelable.Creator<UserInfo> {

        override fun createFromParcel(parcel: Parcel): UserInfo {
            // Arguments are passed positionally, so the constructor's parameter order, the write
            // order and this read order must all line up. For example, the fifth readString fills
            // imageUrl only because imageUrl is both the fifth String written and the seventh
            // constructor parameter. The trailing comma after the last argument is allowed Kotlin
            // syntax.
            return UserInfo(
                parcel.readLong(),
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readLong(),
                parcel.readInt(),
                parcel.createStringArrayList()!!,
                parcel.readString()!!,
                parcel.readDouble(),
                parcel.readInt(),
                parcel.readInt(),
            )
        }

        /**
         * Returns a null-filled array of the requested size, which the caller then fills when it
         * unparcels an array of users.
         */
        override fun newArray(size: Int): kotlin.Array<UserInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<UserInfo> = Creator()

    }

}
