package com.example.ui.components

/**
 * Global holder for the active currency symbol and its position
 * ("PREFIX" or "SUFFIX"), read by formatCurrency.
 */
object CurrencyConfig {
    /**
     * Volatile makes each write visible to other threads, but symbol and position are updated
     * independently of each other.
     */
    @Volatile
    var symbol: String = "₹"

    @Volatile
    var position: String = "PREFIX"
}

/** The active currency symbol, read where a label composes. */
val currencySymbol: String
    get() = CurrencyConfig.symbol
