/*
 * Renders the staff sign-in form and hands the entered username and password to onLogin, which
 * answers through a completion lambda with a success flag and an optional error text. Four
 * remembered values drive the form: the two fields, the error message and a loading flag. submit
 * turns loading on and clears the error before calling onLogin, and the completion turns loading
 * off and, only on failure, fills in the message. Editing either field clears a shown error.
 */
package com.example.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.example.data.settings.PropertySettings

/**
 * The login gate. onLogin checks the credentials and answers through its callback; a refusal
 * shows its message under the fields.
 */
@Composable
fun LoginScreen(
    propertySettings: PropertySettings,
    onLogin: (String, String, (Boolean, String?) -> Unit) -> Unit
) {
    // These values use remember, not rememberSaveable, so they survive recomposition but reset
    // when the screen is recreated, for example after a configuration change.
    var username by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    // Null means no error is shown; the error Text below is composed only while this holds a
    // value.
    var errorMessage by remember { mutableStateOf<String?>(null) }
    var isLoading by remember { mutableStateOf(false) }

    // Shared by the button and the keyboard Done action. Loading goes on before onLogin is called,
    // so the button disables and shows the spinner for the whole check. The completion always
    // clears loading, but only a false result writes an error, falling back to "Login failed" when
    // the callback passes null. A success leaves the form as it is, so leaving the screen is up to
    // the caller.
    fun submit() {
        isLoading = true
        errorMessage = null
        onLogin(username, password) { success, error ->
            isLoading = false
            if (!success) errorMessage = error ?: "Login failed"
        }
    }

    Box(
        modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background),
        contentAlignment = Alignment.Center
    ) {
        // Caps the form at 420dp wide so it stays narrow on large screens, and the enclosing Box
        // centres it.
        Column(
            modifier = Modifier.widthIn(max = 420.dp).padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // The heading and tagline come from the caller's PropertySettings, not from this
            // screen's state.
            Text(propertySettings.propertyName, style = MaterialTheme.typography.headlineMedium, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
            Text(propertySettings.propertyTagline, color = MaterialTheme.colorScheme.onSurfaceVariant, textAlign = TextAlign.Center)
            Text("Staff Sign In", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.SemiBold)
            // Each keystroke also resets errorMessage, so an old refusal disappears as soon as the
            // user edits. Next moves focus toward the password field.
            OutlinedTextField(
                value = username,
                onValueChange = { username = it; errorMessage = null },
                label = { Text("Username") },
                leadingIcon = { Icon(Icons.Default.Person, contentDescription = null) },
                singleLine = true,
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
                modifier = Modifier.fillMaxWidth()
            )
            // Masked input with a password keyboard; Done submits from here without touching the
            // button.
            OutlinedTextField(
                value = password,
                onValueChange = { password = it; errorMessage = null },
                label = { Text("Password or PIN") },
                leadingIcon = { Icon(Icons.Default.Lock, contentDescription = null) },
                singleLine = true,
                visualTransformation = PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password, imeAction = ImeAction.Done),
                keyboardActions = KeyboardActions(onDone = { if (!isLoading) submit() }),
                modifier = Modifier.fillMaxWidth()
            )
            errorMessage?.let { Text(it, color = MaterialTheme.colorScheme.error, textAlign = TextAlign.Center) }
            Button(onClick = { submit() }, enabled = !isLoading, modifier = Modifier.fillMaxWidth()) {
                // While a request runs, an 18dp spinner takes the place of the label.
                if (isLoading) CircularProgressIndicator(modifier = Modifier.size(18.dp), strokeWidth = 2.dp) else Text("Sign In")
            }
        }
    }
}
