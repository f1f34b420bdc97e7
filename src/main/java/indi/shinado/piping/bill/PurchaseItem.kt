package indi.shinado.piping.bill

/**
 * A paid purchase as the store reported it, with the price the store listed for its product.
 */
class PurchaseItem(val orderId: String, val skuId: String, val price: String)
