package indi.shinado.piping.bill

/**
 * A product the store lists, with its formatted price.
 */
class SkuItem(val sku: String, val price: String)
