/*
 * Declares the remote calls the game makes, one method per endpoint. Each takes a Callback for the
 * result and returns a Disposable for the pending request. T is picked by the caller's callback,
 * so the same method can be asked for different result types. DataRepository implements it over
 * FlyHttp.
 */
package com.example.gemdungeon.utils.repository

import com.example.gemdungeon.bean.AddressBean
import com.example.gemdungeon.bean.BanUserBean
import com.example.gemdungeon.bean.CheckRiskBean
import com.example.gemdungeon.bean.CodeBean
import com.example.gemdungeon.bean.ExchangeBean
import com.example.gemdungeon.bean.LoginBean
import com.example.gemdungeon.bean.ReAddressBean
import com.example.gemdungeon.bean.RealNameBean
import com.example.gemdungeon.bean.UserStatisticsBean
import com.example.gemdungeon.bean.WalletTransferBean
import com.welsalix.fly.http.callback.Callback

import io.reactivex.rxjava3.disposables.Disposable

interface IRemoteRequest {

    fun <T> gameInfo(callback: Callback<T>): Disposable

    fun <T> login(loginBean: LoginBean, callback: Callback<T>): Disposable

    fun <T> getCode(codeBean: CodeBean, callback: Callback<T>): Disposable

    fun <T> userInfo(callback: Callback<T>): Disposable

    fun <T> realName(realName: RealNameBean, callback: Callback<T>): Disposable

    fun <T> userLotteryStatistics(user: UserStatisticsBean, callback: Callback<T>): Disposable

    fun <T> userLotteryStatisticsNum(callback: Callback<T>): Disposable

    /**
     * aesUser is a string, not a bean, and the implementation sends it as the body without
     * serializing it.
     */
    fun <T> userStatistics(aesUser: String, callback: Callback<T>): Disposable

    fun <T> systemSetting(callback: Callback<T>): Disposable

    fun <T> addressInfo(addressBean: AddressBean, callback: Callback<T>): Disposable

    /**
     * There are three getAddressInfo overloads: no arguments, a single id, or filter-and-paging
     * strings; Kotlin picks one by argument count.
     */
    fun <T> getAddressInfo(callback: Callback<T>): Disposable

    fun <T> getAddressInfo(id: String, callback: Callback<T>): Disposable

    fun <T> getAddressInfo(
        isDefault: String,
        status: String,
        page: String,
        size: String,
        callback: Callback<T>
    ): Disposable

    fun <T> reAddress(readdress: ReAddressBean, callback: Callback<T>): Disposable

    fun <T> getGoods(id: String, callback: Callback<T>): Disposable

    /**
     * Paging arguments are strings, so formatting and range checks fall to the caller.
     */
    fun <T> getRecordList(page: String, size: String, callback: Callback<T>): Disposable

    fun <T> getGoodsList(page: String, size: String, callback: Callback<T>): Disposable

    fun <T> exchange(exchangeBean: ExchangeBean, callback: Callback<T>): Disposable

    fun <T> walletTransfer(walletTransferBean: WalletTransferBean, callback: Callback<T>): Disposable

    /**
     * checkRisk and banUser take beans only, and the shown implementation sends no token for them.
     */
    fun <T> checkRisk(token: CheckRiskBean, callback: Callback<T>): Disposable

    fun <T> banUser(user: BanUserBean, callback: Callback<T>): Disposable
}
