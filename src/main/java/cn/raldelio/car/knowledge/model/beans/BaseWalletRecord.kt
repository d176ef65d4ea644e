/*
 * Serializable wallet record that reports which WalletRecordType it belongs to.
 */
package cn.raldelio.car.knowledge.model.beans

import java.io.Serializable

interface BaseWalletRecord : Serializable{

    fun getType():WalletRecordType

}
