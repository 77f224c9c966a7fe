/*
 * A disposal result that does nothing when its effect leaves composition.
 */
package com.example.ui.dialogs

import androidx.compose.runtime.DisposableEffectResult

class NoOpDisposable : DisposableEffectResult {
        override fun dispose() {}
    }
