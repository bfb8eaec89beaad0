/*
 * Loads support contacts through UserRepository and exposes them as LiveData, along with the
 * selected city and the saved city id. getSupInfo observes one repository result, wraps either a
 * success or an error in SupInfoResult and posts it on contacts. currentCity is only set by the
 * activity. userRepository must be injected before any method runs.
 */
package tech.selrilin.osamokatapp.ui.support

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import javax.inject.Inject
import tech.selrilin.osamokatapp.data.Result
import tech.selrilin.osamokatapp.data.UserRepository
import tech.selrilin.osamokatapp.model.CitySupport
import tech.selrilin.osamokatapp.model.response.SupportInfoResponse

class SupportViewModel : ViewModel() {

    @Inject
    lateinit var userRepository: UserRepository

    /**
     * Created lazily on first access.
     */
    val contacts: MutableLiveData<SupInfoResult> by lazy { MutableLiveData<SupInfoResult>() }
    val currentCity: MutableLiveData<CitySupport> = MutableLiveData<CitySupport>()

    fun getSupInfo() {
        val resultLD = userRepository.getSupInfo()
        // observeForever ignores lifecycle, so the observer removes itself once the call answers.
        resultLD.observeForever(object : Observer<Result<Any?>> {
            override fun onChanged(result: Result<Any?>?) {
                // Removed before handling the value, so only the first emission of this repository
                // result is used.
                resultLD.removeObserver(this)
                if (result is Result.Success<*>) {
                    val supportInfoResponse = result.data as SupportInfoResponse
                    contacts.value = SupInfoResult(success = supportInfoResponse)
                } else {
                    // Every result that is not a Success is treated as a Result.Error.
                    contacts.value = SupInfoResult(error = result as Result.Error)
                }
            }

        })
    }

    fun getCitySupport(): Int {
        // The activity compares this value to decide which city to select first.
        return userRepository.citySupport
    }

    fun saveCitySupport(id: Int) {
        userRepository.saveCitySupport(id)
    }
}
