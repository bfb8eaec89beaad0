/*
 * Declares the Retrofit endpoints, relative to the client's base URL, with request maps and model
 * classes sent as JSON bodies. The calls form three groups: sign-in and account, support contacts,
 * and cars with their orders. Calls typed Call<Void> give no body to read, and carImage returns
 * raw bytes for the caller to decode.
 */
package tech.selrilin.osamokatapp.data.remote

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import tech.selrilin.osamokatapp.model.Car
import tech.selrilin.osamokatapp.model.Order
import tech.selrilin.osamokatapp.model.Rate
import tech.selrilin.osamokatapp.model.RentRequestModel
import tech.selrilin.osamokatapp.model.RideReport
import tech.selrilin.osamokatapp.model.response.GetSmsResponse
import tech.selrilin.osamokatapp.model.response.SupportInfoResponse
import tech.selrilin.osamokatapp.model.response.TariffsResponse
import tech.selrilin.osamokatapp.model.response.UserInfoResponse

/** Every call the app makes to the server. Errors come with a body {"error_code", "error_message"}. */
interface OPPApi {
    /**
     * The body map holds phone; the answer only says whether the code was sent.
     */
    @POST("auth/code")
    fun getSms(@Body body: Map<String, String>): Call<GetSmsResponse>

    /**
     * The body holds phone and the code from the SMS; the answer carries the user and any open
     * order.
     */
    @POST("auth/login")
    fun signIn(@Body body: Map<String, String>): Call<UserInfoResponse>

    @POST("auth/logout")
    fun logout(): Call<Void>

    @GET("user")
    fun userInfo(): Call<UserInfoResponse>

    @POST("user/register")
    fun register(@Body body: Map<String, String>): Call<UserInfoResponse>

    @POST("user/sign")
    fun signContract(): Call<Void>

    @GET("support")
    fun supportInfo(): Call<SupportInfoResponse>

    @GET("cars")
    fun cars(): Call<List<Car>>

    @GET("cars/{id}/rate")
    fun defaultRate(@Path("id") carId: Int): Call<Rate>

    @GET("cars/{id}/tariffs")
    fun tariffs(@Path("id") carId: Int): Call<TariffsResponse>

    @GET("models/{id}/image")
    fun carImage(@Path("id") modelId: Int): Call<ResponseBody>

    /**
     * The body map holds car_id, rate_id and subscription_id, where the last two may be null.
     */
    @POST("orders")
    fun book(@Body body: Map<String, Int?>): Call<Order>

    /**
     * Starting the drive answers with the updated Order, while finishing answers with the ride's
     * report.
     */
    @POST("orders/{id}/init")
    fun initDrive(@Path("id") orderId: Int, @Body body: RentRequestModel): Call<Order>

    @POST("orders/{id}/finish")
    fun finish(@Path("id") orderId: Int, @Body body: RentRequestModel): Call<RideReport>

    /** Car commands: beep, light, unlock, park, drive. */
    @POST("orders/{id}/{command}")
    fun command(@Path("id") orderId: Int, @Path("command") command: String): Call<Order>

    /**
     * Answers with the finished rides, each one as a RideReport.
     */
    @GET("orders/history")
    fun history(): Call<List<RideReport>>
}
