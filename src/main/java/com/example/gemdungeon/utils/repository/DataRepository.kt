/*
 * Implements IRemoteRequest by mapping each call to one FlyHttp request. Each method chooses the
 * verb and endpoint, attaches the token header for user-scoped endpoints, adds query params or a
 * JSON body, then builds and executes with the caller's callback. Request beans are serialized
 * with fastjson's JSON.toJSONString. Nothing is retried or cached here; the response type T and
 * its handling are decided by the Callback, and the returned Disposable is the caller's handle to
 * the request in flight.
 */
package com.example.gemdungeon.utils.repository

import com.alibaba.fastjson.JSON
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
import com.example.gemdungeon.config.Config
import com.example.gemdungeon.user.UserManager
import com.welsalix.fly.http.FlyHttp
import com.welsalix.fly.http.callback.Callback

import io.reactivex.rxjava3.disposables.Disposable

class DataRepository : IRemoteRequest {

    companion object {
        // 延迟模式的单例(线程安全,但加锁降低性能)
        val instance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            // The constructor is still public, so other instances can be created; the lazy holder
            // only guarantees one shared instance, built on first access.
            DataRepository()
        }
    }

    override fun <T> gameInfo(callback: Callback<T>): Disposable {
        // gameKey comes from Config.channel, and no authorization header is sent, so this call
        // does not depend on UserManager.userToken.
        return FlyHttp.get("https://203.0.113.1:9003/1.0/user/game")
            .params("gameKey", Config.channel)
            .build()
            .execute(callback)
    }

    override fun <T> login(loginBean: LoginBean, callback: Callback<T>): Disposable {
        // login and getCode carry no authorization header; each only posts its serialized bean.
        return FlyHttp.post("https://203.0.113.1:9003/1.0/user//user/login/code")
            .upJson(JSON.toJSONString(loginBean))
            .build()
            .execute(callback)
    }

    override fun <T> getCode(codeBean: CodeBean, callback: Callback<T>): Disposable {
        return FlyHttp.post("https://203.0.113.1:9003/1.0/user/user/login/getcode")
            .upJson(JSON.toJSONString(codeBean))
            .build()
            .execute(callback)
    }

    override fun <T> userInfo(callback: Callback<T>): Disposable {
        // UserManager.userToken is read on each call, so a token that changes after login is used
        // by the next request without rebuilding anything.
        return FlyHttp.get("https://203.0.113.1:9003/1.0/user//u/user")
            .headers("authorization", UserManager.userToken)
            .build()
            .execute(callback)
    }

    override fun <T> realName(realName: RealNameBean, callback: Callback<T>): Disposable {
        // Uses PUT rather than POST, with the RealNameBean serialized by fastjson as the body.
        return FlyHttp.put("https://203.0.113.1:9003/1.0/user//u/user/realname")
            .headers("authorization", UserManager.userToken)
            .upJson(JSON.toJSONString(realName))
            .build()
            .execute(callback)
    }

    override fun <T> userLotteryStatistics(
        user: UserStatisticsBean,
        callback: Callback<T>
    ): Disposable {
        return FlyHttp.post("https://203.0.113.1:9003/1.0/user//u/lottery/user/statistics")
            .headers("authorization", UserManager.userToken)
            .upJson(JSON.toJSONString(user))
            .build()
            .execute(callback)
    }

    override fun <T> userLotteryStatisticsNum(callback: Callback<T>): Disposable {
        // The GET counterpart of userLotteryStatistics sends only the token, with no params.
        return FlyHttp.get("https://203.0.113.1:9003/1.0/user//u/lottery/user/statistics/num")
            .headers("authorization", UserManager.userToken)
            .build()
            .execute(callback)
    }

    /**
     * aesUser is posted exactly as given; unlike the other posts it does not pass through
     * JSON.toJSONString, so the caller must supply the final encoded text.
     */
    override fun <T> userStatistics(aesUser: String, callback: Callback<T>): Disposable {
        return FlyHttp.post("https://203.0.113.1:9003/1.0/user//u/game/user/statistics")
            .headers("authorization", UserManager.userToken)
            .upJson(aesUser)
            .build()
            .execute(callback)
    }

    override fun <T> systemSetting(callback: Callback<T>): Disposable {
        // Like gameInfo, this is a GET with no header and no params.
        return FlyHttp.get("https://203.0.113.1:9003/1.0/user/system/setting")
            .build()
            .execute(callback)
    }

    override fun <T> addressInfo(addressBean: AddressBean, callback: Callback<T>): Disposable {
        return FlyHttp.post("https://203.0.113.1:9003/1.0/user//u/address")
            .headers("authorization", UserManager.userToken)
            .upJson(JSON.toJSONString(addressBean))
            .build()
            .execute(callback)
    }

    /**
     * Without params, the list endpoint uses its own defaults; the four-argument overload below
     * hits the same path with filters and paging.
     */
    override fun <T> getAddressInfo(callback: Callback<T>): Disposable {
        return FlyHttp.get("https://203.0.113.1:9003/1.0/user//u/address/list")
            .headers("authorization", UserManager.userToken)
            .build()
            .execute(callback)
    }

    override fun <T> getAddressInfo(id: String, callback: Callback<T>): Disposable {
        // Same path as addressInfo, but as a GET with id as a query parameter rather than a POST
        // with a body.
        return FlyHttp.get("https://203.0.113.1:9003/1.0/user//u/address")
            .headers("authorization", UserManager.userToken)
            .params("id", id)
            .build()
            .execute(callback)
    }

    override fun <T> getAddressInfo(
        isDefault: String,
        status: String,
        page: String,
        size: String,
        callback: Callback<T>
    ): Disposable {
        // All filters are strings and are sent as given, so numbers and flags must be formatted by
        // the caller.
        return FlyHttp.get("https://203.0.113.1:9003/1.0/user//u/address/list")
            .headers("authorization", UserManager.userToken)
            .params("isDefault", isDefault)
            .params("status", status)
            .params("page", page)
            .params("size", size)
            .build()
            .execute(callback)
    }

    override fun <T> reAddress(readdress: ReAddressBean, callback: Callback<T>): Disposable {
        return FlyHttp.put("https://203.0.113.1:9003/1.0/user//u/exchange/record/receive")
            .headers("authorization", UserManager.userToken)
            .upJson(JSON.toJSONString(readdress))
            .build()
            .execute(callback)
    }

    override fun <T> getGoods(id: String, callback: Callback<T>): Disposable {
        // getGoods and getRecordList use paths without the /u/ segment, yet they still send the
        // token.
        return FlyHttp.get("https://203.0.113.1:9003/1.0/user//exchange/goods")
            .headers("authorization", UserManager.userToken)
            .params("id", id)
            .build()
            .execute(callback)
    }

    override fun <T> getRecordList(page: String, size: String, callback: Callback<T>): Disposable {
        // page and size are passed through unchecked, and getGoodsList pages the same way.
        return FlyHttp.get("https://203.0.113.1:9003/1.0/user//exchange/record/list")
            .headers("authorization", UserManager.userToken)
            .params("page", page)
            .params("size", size)
            .build()
            .execute(callback)
    }

    override fun <T> getGoodsList(page: String, size: String, callback: Callback<T>): Disposable {
        return FlyHttp.get("https://203.0.113.1:9003/1.0/user//exchange/goods/list")
            .headers("authorization", UserManager.userToken)
            .params("page", page)
            .params("size", size)
            .build()
            .execute(callback)
    }

    override fun <T> exchange(exchangeBean: ExchangeBean, callback: Callback<T>): Disposable {
        // exchange and walletTransfer each post one serialized bean with the token; a repeated
        // call sends a second, separate request.
        return FlyHttp.post("https://203.0.113.1:9003/1.0/user//u/exchange/record")
            .headers("authorization", UserManager.userToken)
            .upJson(JSON.toJSONString(exchangeBean))
            .build()
            .execute(callback)
    }

    override fun <T> walletTransfer(
        walletTransferBean: WalletTransferBean,
        callback: Callback<T>
    ): Disposable {
        return FlyHttp.post("https://203.0.113.1:9003/1.0/user//u/user/wallet/transfer/record")
            .headers("authorization", UserManager.userToken)
            .upJson(JSON.toJSONString(walletTransferBean))
            .build()
            .execute(callback)
    }

    override fun <T> checkRisk(token: CheckRiskBean, callback: Callback<T>): Disposable {
        // checkRisk and banUser carry no authorization header, so the identifying data travels
        // only in the serialized bean.
        return FlyHttp.post("https://203.0.113.1:9003/1.0/user//check/risk")
            .upJson(JSON.toJSONString(token))
            .build()
            .execute(callback)
    }

    override fun <T> banUser(user: BanUserBean, callback: Callback<T>): Disposable {
        return FlyHttp.put("https://203.0.113.1:9003/1.0/user//check/ban")
            .upJson(JSON.toJSONString(user))
            .build()
            .execute(callback)
    }
}
