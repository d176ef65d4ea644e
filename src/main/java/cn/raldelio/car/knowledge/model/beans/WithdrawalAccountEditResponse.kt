/*
 * Serializable wrapper that holds an optional rc_account WithdrawalAccountInfo, which is null by
 * default.
 */
package cn.raldelio.car.knowledge.model.beans

import java.io.Serializable

data class WithdrawalAccountEditResponse(
    var rc_account:WithdrawalAccountInfo? = null
) :Serializable
