package tech.selrilin.osamokatapp.ui.carinfo

import tech.selrilin.osamokatapp.data.Result

/** The result of an action on the server (rent, car command, sign out). */
data class RentResult(val success: Boolean? = null, val error: Result.Error? = null) {
    companion object {
        fun of(error: Result.Error?) = RentResult(if (error == null) true else null, error)
    }
}

/** The result of a call that answers with data. */
data class DataResult<T>(val success: T? = null, val error: Result.Error? = null)
