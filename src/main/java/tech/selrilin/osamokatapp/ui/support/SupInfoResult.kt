/*
 * Result of a support info request: the response on success or the error, with either one null.
 */
package tech.selrilin.osamokatapp.ui.support

import tech.selrilin.osamokatapp.data.Result
import tech.selrilin.osamokatapp.model.response.SupportInfoResponse

data class SupInfoResult(val success: SupportInfoResponse? = null, val error: Result.Error? = null)
