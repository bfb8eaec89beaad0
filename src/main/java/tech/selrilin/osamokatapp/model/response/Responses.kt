/*
 * Answer bodies for the user, support, SMS and tariff calls, filled by JSON mapping; order in
 * UserInfoResponse may be null.
 */
package tech.selrilin.osamokatapp.model.response

import tech.selrilin.osamokatapp.model.CitySupport
import tech.selrilin.osamokatapp.model.Order
import tech.selrilin.osamokatapp.model.Rate
import tech.selrilin.osamokatapp.model.Subscription
import tech.selrilin.osamokatapp.model.User

class SupportInfoResponse(val contacts: List<CitySupport>)

class UserInfoResponse(val user: User, val order: Order?)

/** The answer to "get code". */
class GetSmsResponse(val isSuccess: Boolean)

class TariffsResponse(val rates: List<Rate>, val subscriptions: List<Subscription>)
