package tech.selrilin.osamokatapp.ui.getsms

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import javax.inject.Inject
import tech.selrilin.osamokatapp.data.UserRepository
import tech.selrilin.osamokatapp.data.into
import tech.selrilin.osamokatapp.model.response.GetSmsResponse
import tech.selrilin.osamokatapp.ui.carinfo.DataResult
import tech.selrilin.osamokatapp.ui.carinfo.RentResult

/** Sign-in by phone: asks for the SMS code, then signs in with it. */
class GetSmsViewModel : ViewModel() {
    @Inject
    lateinit var userRepository: UserRepository

    private val getSmsResult = MutableLiveData<DataResult<GetSmsResponse>>()

    fun getGetSmsResult(): LiveData<DataResult<GetSmsResponse>> = getSmsResult

    /** [phone] is the digits only, e.g. "79123456789". */
    fun getSms(phone: String) {
        userRepository.getSms(phone).into(getSmsResult) { s, e -> DataResult(s as GetSmsResponse?, e) }
    }

    fun signIn(phone: String, code: String): LiveData<RentResult> =
        userRepository.signIn(phone, code).into(MutableLiveData()) { _, e -> RentResult.of(e) }
}

/** Boolean flags that enable one control together: the listener hears true only when all are on. */
class EnableController(count: Int, initial: Boolean) {
    private val states = BooleanArray(count) { initial }
    private var listener: ((Boolean) -> Unit)? = null

    fun setState(index: Int, on: Boolean) {
        states[index] = on
        listener?.invoke(states.all { it })
    }

    fun setOnChangeStateListener(listener: (Boolean) -> Unit) {
        this.listener = listener
        listener(states.all { it })
    }
}
