package tech.selrilin.osamokatapp.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

sealed class Result<out T> {
    data class Success<out T>(val data: T) : Result<T>()
    data class Error(val errorCode: Int?, val errorMessage: String?) : Result<Nothing>()
}

private val errorGson = GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()

/**
 * Runs the call and posts its answer: the body as Success (after [onSuccess]), else the server's
 * error body, or the network failure, as Error.
 */
fun <T> Call<T>.result(onSuccess: (T?) -> Unit = {}): LiveData<Result<Any?>> {
    val liveData = MutableLiveData<Result<Any?>>()
    enqueue(object : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) {
            if (response.isSuccessful) {
                onSuccess(response.body())
                liveData.postValue(Result.Success(response.body()))
            } else {
                val error = try {
                    errorGson.fromJson(response.errorBody()?.string(), Result.Error::class.java)
                } catch (e: Exception) { null }
                liveData.postValue(error ?: Result.Error(response.code(), response.message()))
            }
        }

        override fun onFailure(call: Call<T>, t: Throwable) {
            liveData.postValue(Result.Error(null, t.message))
        }
    })
    return liveData
}

/** Sends the call's answer, once it comes, to [target] as (success data, error). */
fun <R> LiveData<Result<Any?>>.into(target: MutableLiveData<R>, make: (Any?, Result.Error?) -> R): MutableLiveData<R> {
    observeForever { target.value = if (it is Result.Success) make(it.data, null) else make(null, it as Result.Error) }
    return target
}
