package tech.selrilin.osamokatapp.ui.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import javax.inject.Inject
import tech.selrilin.osamokatapp.data.CarRepository
import tech.selrilin.osamokatapp.data.DataManager
import tech.selrilin.osamokatapp.data.Result
import tech.selrilin.osamokatapp.data.UserRepository

/** The main screen: the intro flag, the user, the current order and the free cars. */
class MainViewModel : ViewModel() {
    @Inject
    lateinit var dataManager: DataManager

    @Inject
    lateinit var userRepository: UserRepository

    @Inject
    lateinit var carRepository: CarRepository

    /** Reloads the cars and the user with the current order; the result tells when the user came. */
    fun reload(): LiveData<Result<Any?>> {
        carRepository.updateCars()
        return userRepository.updateUserInfo()
    }
}
