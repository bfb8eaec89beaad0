/*
 * Keeps the user and the current order, and updates both from every answer that carries user info.
 * Sign-in, registration and refresh hand their body to setUserInfo, which replaces user and posts
 * the order, so a null body resets both to the signed-out state. Logout does the same on success,
 * and a refresh also resets them on error 301. The support city is only passed through to
 * DataManager.
 */
package tech.selrilin.osamokatapp.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import javax.inject.Inject
import javax.inject.Singleton
import tech.selrilin.osamokatapp.data.remote.OPPApi
import tech.selrilin.osamokatapp.model.Order
import tech.selrilin.osamokatapp.model.User
import tech.selrilin.osamokatapp.model.response.UserInfoResponse

/** The signed-in user, with the current order, and the calls about them. */
@Singleton
class UserRepository @Inject constructor(private val api: OPPApi, private val dataManager: DataManager) {

    /** Never null: a user with status NO_AUTHED until signed in, and after error 301. */
    @Volatile
    var user = User()
        private set

    val currentOrder = MutableLiveData<Order?>()

    val citySupport: Int
        get() = dataManager.citySupport

    fun saveCitySupport(id: Int) {
        dataManager.citySupport = id
    }

    fun getSupInfo(): LiveData<Result<Any?>> = api.supportInfo().result()

    fun getSms(phone: String) = api.getSms(mapOf("phone" to phone)).result()

    fun signIn(phone: String, code: String) =
        api.signIn(mapOf("phone" to phone, "code" to code)).result(::setUserInfo)

    fun updateUserInfo(): LiveData<Result<Any?>> {
        val result = api.userInfo().result(::setUserInfo)
        // Only error code 301 from the server's error body resets the user; network failures have
        // a null code and keep the current user.
        result.observeForever { if (it is Result.Error && it.errorCode == 301) setUserInfo(null) }
        return result
    }

    fun logout() = api.logout().result { setUserInfo(null) }

    fun register(surname: String, name: String, middleName: String, email: String) = api.register(
        mapOf("surname" to surname, "name" to name, "middle_name" to middleName, "email" to email)
    ).result(::setUserInfo)

    /**
     * Only the flag on the current User object changes; the next setUserInfo replaces that object
     * with the server's values.
     */
    fun signContract() = api.signContract().result { user.needSign = false }

    private fun setUserInfo(info: UserInfoResponse?) {
        // The whole object is swapped rather than edited field by field, so a reader of the
        // volatile user gets one consistent object.
        user = info?.user ?: User()
        currentOrder.postValue(info?.order)
    }
}
