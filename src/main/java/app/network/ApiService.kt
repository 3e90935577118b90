/*
 * Declares the backend endpoints as Retrofit calls, each returning an RxJava 2 Observable of an
 * ApiResponse wrapper. POST operations take their parameters as an ArrayMap or a request object
 * that Gson writes into the body. The GET operations send no parameters, except the trial flag,
 * which goes in the query. Presenters subscribe to these through deliver with a netListener, or go
 * through request helpers.
 */
package app.network

import androidx.collection.ArrayMap
import app.book.entity.ClassifyResultEntity
import app.book.entity.TheaterEntity
import app.book.entity.TheaterRecordEntity
import app.config.ConfigEntity
import app.config.FavoriteEntity
import app.config.PageEntity
import app.config.RecommendEntity
import app.model.BookChapterInfoEntity
import app.model.BookEntity
import app.response.ApiResponse
import app.util.UpdateInfo
import com.qb.dj.module.home.model.bean.UserEntity
import entity.DramaHistory
import entity.LoginResult
import entity.OrderReqEntity
import entity.PayOrder
import entity.TrialInfo
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The backend's operations. Parameters travel as an encrypted JSON body.
 */
interface ApiService {
    @POST("api/chapter/info")
    fun getChapterInfo(@Body params: ArrayMap<String, Any>): Observable<ApiResponse<BookChapterInfoEntity>>

    @POST("api/recommend/list")
    fun getRecommendList(@Body params: ArrayMap<String, Any>): Observable<ApiResponse<PageEntity<RecommendEntity>>>

    /**
     * Posts to the collect path and answers with a bare Int, not an entity.
     */
    @POST("api/collect")
    fun getCount(@Body params: ArrayMap<String, Any>): Observable<ApiResponse<Int>>

    @POST("api/collect/list")
    fun getFavoriteList(@Body params: ArrayMap<String, Any>): Observable<ApiResponse<FavoriteEntity>>

    @GET("api/user/info")
    fun getUserInfo(): Observable<ApiResponse<UserEntity>>

    @GET("api/config")
    fun getConfig(): Observable<ApiResponse<ConfigEntity>>

    /**
     * Posts to the device-user path and answers with a full UserEntity, the same type the login
     * calls return.
     */
    @POST("api/user/device")
    fun fetchUser(@Body params: ArrayMap<String, Any>): Observable<ApiResponse<UserEntity>>

    /**
     * The only query parameter: the trial string is appended to the URL instead of being put in
     * the body.
     */
    @GET("api/product/list")
    fun getTrialInfo(@Query("trial") trial: String): Observable<ApiResponse<TrialInfo>>

    @POST("api/order/create")
    fun createOrder(@Body request: OrderReqEntity): Observable<ApiResponse<PayOrder>>

    @GET("api/theater")
    fun getTheaterInfo(): Observable<ApiResponse<TheaterEntity>>

    @GET("api/theater/record")
    fun getTheaterRecord(): Observable<ApiResponse<TheaterRecordEntity>>

    @POST("api/ad/ecpm")
    fun postEcpm(@Body params: ArrayMap<String, Any>): Observable<ApiResponse<Any>>

    /**
     * Despite its name, this posts to the ad-unlock path and answers with a list of chapter
     * entries.
     */
    @POST("api/ad/unlock")
    fun getBookList(@Body params: ArrayMap<String, Any>): Observable<ApiResponse<ArrayList<BookChapterInfoEntity>>>

    @POST("api/chapter/list")
    fun getChapterList(@Body params: ArrayMap<String, Any>): Observable<ApiResponse<ArrayList<BookChapterInfoEntity>>>

    @POST("api/book")
    fun getBook(@Body params: ArrayMap<String, Any>): Observable<ApiResponse<BookEntity>>

    @POST("api/ad/text")
    fun getAdText(@Body params: ArrayMap<String, Any>): Observable<ApiResponse<Any>>

    @POST("api/chapter/report")
    fun postChapterStatus(@Body params: ArrayMap<String, Any>): Observable<ApiResponse<Any>>

    @POST("api/login/one-click")
    fun oneClickLogin(@Body params: ArrayMap<String, Any>): Observable<ApiResponse<UserEntity>>

    @POST("api/login/sms")
    fun sendVerificationCode(@Body params: ArrayMap<String, Any>): Observable<ApiResponse<Boolean>>

    /**
     * The only login whose payload type is nullable, so a successful answer may carry no user.
     */
    @POST("api/login/phone")
    fun phoneLogin(@Body params: ArrayMap<String, Any>): Observable<ApiResponse<UserEntity?>>

    /**
     * Takes no body, so the request carries no parameters of its own.
     */
    @POST("api/user/cancel")
    fun cancelAccount(): Observable<ApiResponse<Any>>

    @POST("api/history/list")
    fun getHistoryList(@Body params: ArrayMap<String, Any>): Observable<ApiResponse<PageEntity<DramaHistory>>>

    @POST("api/classify/list")
    fun getClassifyList(@Body params: ArrayMap<String, Any>): Observable<ApiResponse<ClassifyResultEntity>>

    @POST("api/feedback")
    fun submitFeedback(@Body params: ArrayMap<String, Any>): Observable<ApiResponse<Any>>

    /**
     * Logout answers with a UserEntity, not an empty result.
     */
    @POST("api/user/logout")
    fun logout(@Body params: ArrayMap<String, Any>): Observable<ApiResponse<UserEntity>>

    /**
     * Answers with a LoginResult, which MinePresenter passes to showLoginInfo.
     */
    @POST("api/vip/cancel-renew")
    fun cancelRenew(): Observable<ApiResponse<LoginResult>>

    /**
     * Used both by MainPresenter's check at start and by SettingPresenter's manual check.
     */
    @GET("api/update")
    fun checkUpdate(): Observable<ApiResponse<UpdateInfo>>
}
