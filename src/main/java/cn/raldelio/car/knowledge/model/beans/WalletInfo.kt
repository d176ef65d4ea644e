/*
 * Wallet data shapes: the balance with its bound withdrawal account, and two kinds of record that
 * identify themselves through getType.
 */
package cn.raldelio.car.knowledge.model.beans

import java.io.Serializable

enum class WalletRecordType { WITHDRAWAL, RECEIPT }

data class WithdrawalAccountInfo(var id: Int = 0, var name: String = "", var account_number: String = "") : Serializable

data class WalletInfo(var balance: Float = 0f, var rc_account: WithdrawalAccountInfo? = null) : Serializable

/**
 * getType lets code that holds records as the base type tell the two kinds apart.
 */
data class WithdrawalRecord(var id: Int = 0, var amount: Float = 0f, var status: Int = 0, var create_time: String = "") : BaseWalletRecord {
    override fun getType() = WalletRecordType.WITHDRAWAL
}

data class ReceiptRecord(var id: Int = 0, var amount: Float = 0f, var title: String = "", var create_time: String = "") : BaseWalletRecord {
    override fun getType() = WalletRecordType.RECEIPT
}

/**
 * T fixes the record kind, so each page holds only one kind.
 */
data class WalletRecordList<T : BaseWalletRecord>(var list: List<T> = emptyList()) : Serializable
