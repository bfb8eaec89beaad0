/*
 * Wraps the car and order calls so each one returns LiveData of a Result, and keeps two pieces of
 * shared state current: the car list in cars and the current order held by UserRepository.
 * Booking, starting the drive and car commands post the returned Order as the current order on
 * success. Finishing clears the order and reloads the cars. Each call only queues the request, and
 * its result arrives later on the LiveData.
 */
package tech.selrilin.osamokatapp.data

import android.graphics.BitmapFactory
import androidx.lifecycle.MutableLiveData
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.ResponseBody
import tech.selrilin.osamokatapp.data.remote.OPPApi
import tech.selrilin.osamokatapp.model.Car
import tech.selrilin.osamokatapp.model.Order
import tech.selrilin.osamokatapp.model.RentRequestModel

/** The free cars, shared by every screen, and the calls about cars and orders. */
@Singleton
class CarRepository @Inject constructor(private val api: OPPApi, private val userRepository: UserRepository) {

    val cars = MutableLiveData<List<Car>>()

    /**
     * The list is posted only on success; a failed call leaves the last list in place.
     */
    fun updateCars() = api.cars().result { cars.postValue(it) }

    fun getDefRate(carId: Int) = api.defaultRate(carId).result()

    fun getTariffs(carId: Int) = api.tariffs(carId).result()

    fun getCarImage(modelId: Int) = api.carImage(modelId).result()

    /**
     * Reads the whole body into memory; decodeByteArray gives null when the bytes are not an
     * image.
     */
    fun decodeImage(body: ResponseBody) = body.bytes().let { BitmapFactory.decodeByteArray(it, 0, it.size) }

    fun book(carId: Int, rateId: Int?, subscriptionId: Int?) =
        api.book(mapOf("car_id" to carId, "rate_id" to rateId, "subscription_id" to subscriptionId))
            .result(::setOrder)

    fun initDrive(orderId: Int, request: RentRequestModel) = api.initDrive(orderId, request).result(::setOrder)

    fun finish(orderId: Int, request: RentRequestModel) =
        api.finish(orderId, request).result {
            userRepository.currentOrder.postValue(null)
            updateCars()
        }

    fun command(orderId: Int, command: String) = api.command(orderId, command).result(::setOrder)

    fun history() = api.history().result()

    private fun setOrder(order: Order?) = userRepository.currentOrder.postValue(order)
}
