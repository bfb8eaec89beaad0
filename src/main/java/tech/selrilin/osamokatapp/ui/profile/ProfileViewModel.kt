/*
 * View model for the profile screens, built on the injected user repository. updateUserInfo pushes
 * its outcome into the observable userInfoResult. logout and register each return a fresh LiveData
 * whose RentResult is built from the repository's error alone.
 */
package tech.selrilin.osamokatapp.ui.profile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import javax.inject.Inject
import tech.selrilin.osamokatapp.data.Result
import tech.selrilin.osamokatapp.data.UserRepository
import tech.selrilin.osamokatapp.data.into
import tech.selrilin.osamokatapp.model.User
import tech.selrilin.osamokatapp.model.response.UserInfoResponse
import tech.selrilin.osamokatapp.ui.carinfo.RentResult

/**
 * Either field may be set, and both default to null.
 */
data class UserInfoResult(val success: UserInfoResponse? = null, val error: Result.Error? = null)

/** The user's profile: loading, registration and sign out. */
class ProfileViewModel : ViewModel() {
    @Inject
    lateinit var userRepository: UserRepository

    /**
     * Observers see one value per updateUserInfo call.
     */
    val userInfoResult = MutableLiveData<UserInfoResult?>()

    fun getCurUser(): User = userRepository.user

    fun updateUserInfo() {
        // The success value arrives untyped and is cast to UserInfoResponse; a value of any other
        // non-null type would fail the cast.
        userRepository.updateUserInfo().into(userInfoResult) { s, e -> UserInfoResult(s as UserInfoResponse?, e) }
    }

    /**
     * The success value is dropped, and the RentResult comes from the error alone.
     */
    fun logout(): LiveData<RentResult> = userRepository.logout().into(MutableLiveData()) { _, e -> RentResult.of(e) }

    fun register(surname: String, name: String, middleName: String, email: String): LiveData<RentResult> =
        userRepository.register(surname, name, middleName, email).into(MutableLiveData()) { _, e -> RentResult.of(e) }
}
