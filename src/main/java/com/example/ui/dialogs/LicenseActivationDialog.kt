package com.example.ui.dialogs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.unit.dp
import com.example.util.LicenseManager
import kotlinx.coroutines.launch

/**
 * The Activate button and the keyboard's Done action both send the key to the licence server.
 */
@Composable
fun LicenseActivationDialog(
    licenseManager: LicenseManager,
    onDismiss: () -> Unit,
    onActivationSuccess: () -> Unit
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val licenseKeyInput = remember { mutableStateOf("") }
    val isLoading = remember { mutableStateOf(false) }
    val errorMessage = remember { mutableStateOf<String?>(null) }

    AlertDialog(
        onDismissRequest = { if (!isLoading.value) onDismiss() },
        title = { Text("Activate License", fontWeight = FontWeight.Bold) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                Text("Enter the license key you received with your purchase.")
                OutlinedTextField(
                    value = licenseKeyInput.value,
                    onValueChange = { licenseKeyInput.value = it; errorMessage.value = null },
                    label = { Text("License Key") },
                    singleLine = true,
                    enabled = !isLoading.value,
                    keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Characters, imeAction = ImeAction.Done),
                    keyboardActions = KeyboardActions(onDone = {
                        if (!isLoading.value) {
                            isLoading.value = true
                            errorMessage.value = null
                            scope.launch { activateLicenseSecond(licenseManager, licenseKeyInput, isLoading, context, onActivationSuccess, errorMessage) }
                        }
                    }),
                    modifier = Modifier.fillMaxWidth()
                )
                Text("Device ID: ${licenseManager.deviceId}", style = MaterialTheme.typography.bodySmall)
                errorMessage.value?.let { Text(it, color = MaterialTheme.colorScheme.error) }
            }
        },
        confirmButton = {
            Button(
                onClick = {
                    isLoading.value = true
                    errorMessage.value = null
                    scope.launch { activateLicenseFirst(licenseManager, licenseKeyInput, isLoading, context, onActivationSuccess, errorMessage) }
                },
                enabled = !isLoading.value
            ) {
                if (isLoading.value) CircularProgressIndicator(modifier = Modifier.size(18.dp), strokeWidth = 2.dp) else Text("Activate")
            }
        },
        dismissButton = { TextButton(onClick = onDismiss, enabled = !isLoading.value) { Text("Cancel") } }
    )
}
