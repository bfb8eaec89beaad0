/*
 * Turns the repositories' Result LiveData into screen results: into() observes each call and
 * writes a RentResult or DataResult into a target LiveData. The lateinit repositories must be
 * injected through AppComponent before any method runs. Booking, drive, park, beep, light, unlock,
 * finish and the default rate post into shared fields, so a later call replaces the earlier
 * answer; the other calls return a new LiveData each time. The current order is not held here but
 * read from UserRepository.
 */
package tech.selrilin.osamokatapp.ui.carinfo

import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import javax.inject.Inject
import okhttp3.ResponseBody
import tech.selrilin.osamokatapp.data.CarRepository
import tech.selrilin.osamokatapp.data.Result
import tech.selrilin.osamokatapp.data.UserRepository
import tech.selrilin.osamokatapp.data.into
import tech.selrilin.osamokatapp.model.Order
import tech.selrilin.osamokatapp.model.Rate
import tech.selrilin.osamokatapp.model.RentRequestModel
import tech.selrilin.osamokatapp.model.RideReport
import tech.selrilin.osamokatapp.model.User
import tech.selrilin.osamokatapp.model.response.TariffsResponse

/** Cars, tariffs and the current order; every action goes to the server. */
class CarInfoViewModel : ViewModel() {
    @Inject
    lateinit var userRepository: UserRepository

    @Inject
    lateinit var carRepository: CarRepository

    /**
     * Beep, light and unlock share beepResult, and book, drive and park share rentResult, so an
     * observer sees only the latest answer in each group.
     */
    val beepResult = MutableLiveData<RentResult?>()
    val rentResult = MutableLiveData<RentResult?>()
    val defRateResult = MutableLiveData<DataResult<Rate>?>()
    val finishResult = MutableLiveData<DataResult<RideReport>?>()

    fun getUser(): User = userRepository.user

    fun getCurrentOrder(): LiveData<Order?> = userRepository.currentOrder

    fun updateUserInfo() {
        userRepository.updateUserInfo()
    }

    fun updateCars() {
        carRepository.updateCars()
    }

    /**
     * Gives null on an error, on a body that is not a ResponseBody, or when the bytes do not
     * decode.
     */
    fun getCarImage(modelId: Int): LiveData<Bitmap?> = Transformations.map(carRepository.getCarImage(modelId)) {
        ((it as? Result.Success)?.data as? ResponseBody)?.let(carRepository::decodeImage)
    }

    fun getDefRate(carId: Int) {
        // The data is the Rate body, or null on an error or an empty body.
        carRepository.getDefRate(carId).into(defRateResult) { s, e -> DataResult(s as Rate?, e) }
    }

    fun getTariffs(carId: Int): LiveData<DataResult<TariffsResponse>> =
        carRepository.getTariffs(carId).into(MutableLiveData()) { s, e -> DataResult(s as TariffsResponse?, e) }

    @Suppress("UNCHECKED_CAST")
    fun history(): LiveData<DataResult<List<RideReport>>> =
        carRepository.history().into(MutableLiveData()) { s, e -> DataResult(s as List<RideReport>?, e) }

    fun book(carId: Int, rateId: Int?, subscriptionId: Int?) {
        // Only the error is used here: the booked order reaches the screen through
        // getCurrentOrder.
        carRepository.book(carId, rateId, subscriptionId).into(rentResult) { _, e -> RentResult.of(e) }
    }

    fun initDrive(orderId: Int, request: RentRequestModel): LiveData<RentResult> =
        carRepository.initDrive(orderId, request).into(MutableLiveData()) { _, e -> RentResult.of(e) }

    @JvmOverloads
    fun finish(orderId: Int, comment: String = "") {
        val request = RentRequestModel().apply { this.comment = comment }
        carRepository.finish(orderId, request).into(finishResult) { s, e -> DataResult(s as RideReport?, e) }
    }

    fun drive(orderId: Int) = command(orderId, "drive", rentResult)

    fun park(orderId: Int) = command(orderId, "park", rentResult)

    fun beep(orderId: Int) = command(orderId, "beep", beepResult)

    fun light(orderId: Int) = command(orderId, "light", beepResult)

    fun unlock(orderId: Int) = command(orderId, "unlock", beepResult)

    /**
     * Signing goes through UserRepository, which clears needSign on success.
     */
    fun signDogovor(): LiveData<RentResult> =
        userRepository.signContract().into(MutableLiveData()) { _, e -> RentResult.of(e) }

    /**
     * For example, beep(7) posts to orders/7/beep and, on success, sets beepResult to
     * RentResult(true, null).
     */
    private fun command(orderId: Int, command: String, target: MutableLiveData<RentResult?>) {
        carRepository.command(orderId, command).into(target) { _, e -> RentResult.of(e) }
    }
}
