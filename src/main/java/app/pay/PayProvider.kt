/*
 * A channel takes an order string in pay; release frees whatever the channel holds.
 */
package app.pay

/**
 * One payment channel.
 */
interface PayProvider {
    fun pay(orderInfo: String)
    fun release()
}
