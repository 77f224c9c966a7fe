/*
 * Zero-argument callback that passes its stored index to onDecrease.
 */
package com.example.ui.screens

internal class DecreaseItemAction(
    private val onDecrease: (Int) -> Unit,
    private val index: Int,
) : () -> Unit {
    override fun invoke() {
        onDecrease(index)
    }
}
