/*
 * Shuts down the given executor when its Compose effect is disposed: queued tasks still run, but
 * no new tasks are accepted.
 */
package com.example.ui.dialogs

import androidx.compose.runtime.DisposableEffectResult
import java.util.concurrent.ExecutorService

class ExecutorShutdownDisposable(
                private val cameraExecutor: ExecutorService
            ) : DisposableEffectResult {
                override fun dispose() {
                    cameraExecutor.shutdown()
                }
            }
