/*
 * Keeps this app's license and free-trial state in a private SharedPreferences store and keeps it
 * in step with a remote licensing endpoint through form-encoded POST requests. Callers get one
 * shared LicenseManager from getInstance. The suspend methods activate, verify, deactivate,
 * checkTrial and checkUpdate each call postForm on the IO dispatcher, parse the JSON reply and
 * write what they learn into the preferences. The getters and evaluateLicenseState only read those
 * stored values, so they reflect whatever the last network call cached. Trial checks also store a
 * last-known time checkpoint, so a later offline check can spot a clock that was moved backwards.
 */
package com.example.util

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.provider.Settings
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * The constructor is private, so instances come only from getInstance in the companion object.
 */
class LicenseManager private constructor(private val context: Context) {

    /**
     * This single store is shared by every getter and network method, and each key written in one
     * method is read back by name in another, so renaming a key breaks that link.
     */
    private val prefs: SharedPreferences = context.getSharedPreferences("app_license_vault", Context.MODE_PRIVATE)

    // Public Getters
    val deviceId: String
        get() {
            // ANDROID_ID can come back null or blank, and in that case the code uses the stored
            // fallback ID instead.
            val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            if (!androidId.isNullOrBlank() && androidId != "9774d56d682e549c") { // 9774d56d682e549c is a known shared, non-unique ANDROID_ID
                return androidId.trim()
            }
            // Fallback persistent ID
            val fallback = prefs.getString("fallback_hardware_id", null)
            // The fallback is reached only when ANDROID_ID is null, blank or equal to the excluded
            // value, and once it has been stored the same ID is returned on every later read.
            if (!fallback.isNullOrBlank()) {
                return fallback
            }
            // A random UUID has its dashes stripped, its first 16 hex characters kept and
            // uppercased, and "DEV-" put in front, which gives a 20-character ID.
            val newId = "DEV-" + UUID.randomUUID().toString().replace("-", "").take(16).uppercase()
            prefs.edit().putString("fallback_hardware_id", newId).apply()
            return newId
        }

    val deviceModel: String
        get() {
            // A lowercase manufacturer such as "samsung" becomes "Samsung", so a model "SM-G991B"
            // on release "13" yields "Samsung SM-G991B (Android 13)". When the manufacturer is
            // empty, trim removes the leading space.
            val manufacturer = Build.MANUFACTURER?.replaceFirstChar { it.uppercase() } ?: ""
            val model = Build.MODEL ?: ""
            val androidVersion = Build.VERSION.RELEASE ?: ""
            return "$manufacturer $model (Android $androidVersion)".trim()
        }

    val isActivated: Boolean
        get() = prefs.getBoolean("is_activated", false)

    val savedKey: String?
        get() = prefs.getString("license_key", null)

    /**
     * The elvis default is needed because getString has a nullable return type even when a default
     * is passed.
     */
    val tier: String
        get() = prefs.getString("tier", "FREE") ?: "FREE"

    val expiresAt: String
        get() = prefs.getString("expires_at", "Lifetime") ?: "Lifetime"

    val customerName: String
        get() = prefs.getString("customer_name", "Valued Client") ?: "Valued Client"

/**
 * Set by activate, left unchanged by verify and removed by deactivate.
 */
val token: String?
        get() = prefs.getString("token", null)

    // --- Secured Anti-Tamper Trial States ---
    val isTrialInitialized: Boolean
        get() = prefs.getBoolean("trial_initialized", false)

    /**
     * Written by checkTrial and reset to 0 whenever an expiry is detected.
     */
    val cachedTrialDays: Int
        get() = prefs.getInt("cached_trial_days", 0)

    /**
     * Milliseconds since the epoch, where 0 means not yet set, and every expiry check skips the
     * test in that case.
     */
    val trialExpiresEpoch: Long
        get() = prefs.getLong("trial_expires_epoch", 0L)

    /**
     * Evaluates the current licensing and trial status locally.
     */
    fun evaluateLicenseState(): LicenseStatusState {
        // 1. Check if fully activated
        if (isActivated) {
            // An activated license wins over every trial field, so leftover trial data never
            // affects a licensed device.
            return LicenseStatusState.LICENSED_ACTIVE
        }

        // 2. If trial not initialized, handshake needed
        if (!isTrialInitialized) {
            // This holds until the first successful checkTrial reply sets trial_initialized.
            return LicenseStatusState.HANDSHAKE_REQUIRED
        }

        // 3. Security check: Last known future checkpoint and clock manipulation
        val now = System.currentTimeMillis()
        // Example: lastKnown = 1,000,000 and now = 930,000 gives 930,000 < 940,000, so the trial
        // counts as expired, while now = 950,000 falls inside the 60-second tolerance and passes.
        val lastKnown = prefs.getLong("trial_last_known_epoch", 0L)
        val expiresAtEpoch = prefs.getLong("trial_expires_epoch", 0L)

        // Allow a 60 second tolerance window
        if (lastKnown > 0 && now < (lastKnown - 60000L)) {
            // Backwards clock manipulation detected
            prefs.edit().putBoolean("cached_trial_active", false).apply()
            // Because false is saved, step 5 keeps returning TRIAL_EXPIRED even after the clock is
            // put right, until checkTrial reaches the server and overwrites the flag.
            return LicenseStatusState.TRIAL_EXPIRED
        }

        // 4. Offline expiration validation
        if (expiresAtEpoch > 0 && now >= expiresAtEpoch) {
            // Trial has expired offline
            prefs.edit()
                .putBoolean("cached_trial_active", false)
                .putInt("cached_trial_days", 0)
                .apply()
            return LicenseStatusState.TRIAL_EXPIRED
        }

        // 5. Check cached state
        val cachedActive = prefs.getBoolean("cached_trial_active", true)
        // The stored flag defaults to true, so an initialized trial with no cached flag is
        // reported as active.
        return if (cachedActive) {
            LicenseStatusState.TRIAL_ACTIVE
        } else {
            LicenseStatusState.TRIAL_EXPIRED
        }
    }

    /**
     * Activate license with server
     */
    suspend fun activate(key: String): Result<String> = withContext(Dispatchers.IO) {
        // The key is trimmed and uppercased before the blank check, so an input of only whitespace
        // is rejected without a network call, and the stored key matches the one sent.
        val cleanKey = key.trim().uppercase()
        if (cleanKey.isBlank()) {
            return@withContext Result.failure(Exception("License Key cannot be empty."))
        }

        try {
            // Reading deviceId here may create and save the fallback ID on its first use.
            val formData = mapOf(
                "action" to "activate",
                "app_slug" to "hrpos",
                "license_key" to cleanKey,
                "device_id" to deviceId,
                "device_model" to deviceModel,
                "app_version" to "1.0.0"
            )

            // postForm returns the body even for non-2xx replies, so the server's error JSON is
            // still parsed, and a body that is not JSON throws and ends up in the catch below.
            val response = postForm("https://licensing.example/apps_suite/license.php", formData)
            val json = JSONObject(response)

            if (json.optBoolean("success", false)) {
                val tierVal = json.optString("tier", "PRO")
                val expiresVal = json.optString("expires_at", "Lifetime")
                val customerVal = json.optString("customer_name", "Valued Client")
                // When the server sends no token, an empty string is saved rather than null.
                val tokenVal = json.optString("token", "")

                // Save activation details
                prefs.edit().apply {
                    putBoolean("is_activated", true)
                    putString("license_key", cleanKey)
                    putString("tier", tierVal)
                    putString("expires_at", expiresVal)
                    putString("customer_name", customerVal)
                    putString("token", tokenVal)
                    apply()
                }

                Result.success(json.optString("message", "License Activated Successfully!"))
            } else {
                val errMsg = json.optString("error", "Activation failed. Please check your key or connection.")
                Result.failure(Exception(errMsg))
            }
        } catch (e: Exception) {
            // Every exception, including a JSON parse error, is reported with the same
            // connection-error prefix.
            Result.failure(Exception("Connection error: ${e.localizedMessage ?: "Unable to connect to license server."}"))
        }
    }

    /**
     * Verifies license status with server online
     */
    suspend fun verify(): Boolean = withContext(Dispatchers.IO) {
        // With no saved key the method returns false at once and makes no request.
        val cleanKey = savedKey ?: return@withContext false

        try {
            val formData = mapOf(
                "action" to "verify",
                "app_slug" to "hrpos",
                "license_key" to cleanKey,
                "device_id" to deviceId
            )

            val response = postForm("https://licensing.example/apps_suite/license.php", formData)
            val json = JSONObject(response)

            if (json.optBoolean("success", false)) {
                // A successful reply that has no status field is treated as ACTIVE.
                val status = json.optString("status", "ACTIVE")
                if (status.equals("ACTIVE", ignoreCase = true)) {
                    // Fields the server leaves out default to the values already stored, so
                    // missing fields keep the cached tier and expiry.
                    val tierVal = json.optString("tier", tier)
                    val expiresVal = json.optString("expires_at", expiresAt)

                    prefs.edit().apply {
                        putBoolean("is_activated", true)
                        putString("tier", tierVal)
                        putString("expires_at", expiresVal)
                        apply()
                    }
                    true
                } else {
                    // Expired or suspended remote
                    prefs.edit().apply {
                        putBoolean("is_activated", false)
                        apply()
                    }
                    false
                }
            } else {
                // If activation is revoked/deleted
                val status = json.optString("status", "")
                // Only a failure reply that carries an explicit non-active status clears
                // activation, and a failure without a status falls back to the cached flag.
                if (status.isNotBlank() && !status.equals("ACTIVE", ignoreCase = true)) {
                    prefs.edit().apply {
                        putBoolean("is_activated", false)
                        apply()
                    }
                    false
                } else {
                    // Local cache trust
                    isActivated
                }
            }
        } catch (e: Exception) {
            // In case of network timeout, keep local value
            isActivated
        }
    }

    /**
     * Deactivate/Unregister device from remote panel. 
     * Clears local credentials. Returns server confirmation message.
     */
    suspend fun deactivate(): Result<String> = withContext(Dispatchers.IO) {
        val cleanKey = savedKey ?: return@withContext Result.failure(Exception("No active license found on this device."))

        try {
            val formData = mapOf(
                "action" to "deactivate",
                "license_key" to cleanKey,
                "device_id" to deviceId
            )

            val response = postForm("https://licensing.example/apps_suite/license.php", formData)
            val json = JSONObject(response)

            // Clear the local vault regardless of server success to ensure full offline release
            prefs.edit().apply {
                // These keys are cleared before the reply is checked, and both branches below
                // still return success.
                putBoolean("is_activated", false)
                remove("license_key")
                remove("tier")
                remove("expires_at")
                remove("customer_name")
                remove("token")
                apply()
            }

            if (json.optBoolean("success", false)) {
                Result.success(json.optString("message", "Device unregistered successfully."))
            } else {
                Result.success("Device unlinked locally.")
            }
        } catch (e: Exception) {
            // Even if network fails, erase local keys so the user is unlocked offline
            prefs.edit().apply {
                // Here the same keys are cleared as in the success path, so the local state ends
                // up the same whether or not the request got through.
                putBoolean("is_activated", false)
                remove("license_key")
                remove("tier")
                remove("expires_at")
                remove("customer_name")
                remove("token")
                apply()
            }
            Result.success("Device unlinked locally (offline).")
        }
    }

    /**
     * Verifies free trial online, manages offline clock-sync guards, and caches results.
     */
    suspend fun checkTrial(): TrialStatus = withContext(Dispatchers.IO) {
        // Bypass trial checks if user is already licensed
        if (isActivated) {
            // For a licensed device this returns at once, with no network call and no change to
            // any trial key.
            return@withContext TrialStatus(false, 0, "Licensed", false, true)
        }

        try {
            val formData = mapOf(
                "action" to "check_trial",
                "app_slug" to "hrpos",
                "app_name" to "Inn & Table",
                "device_id" to deviceId,
                "device_model" to deviceModel
            )

            val response = postForm("https://licensing.example/apps_suite/license.php", formData)
            val json = JSONObject(response)

            // When the server leaves fields out, the trial is treated as active with 7 days. With
            // days_left = 7, the default expiry becomes now + 604,800,000 ms.
            val serverTrialActive = json.optBoolean("trial_active", true)
            val serverDaysLeft = json.optInt("days_left", 7)
            val serverMessage = json.optString("message", if (serverTrialActive) "Trial is active ($serverDaysLeft days remaining)." else "Trial has expired.")
            val expiresEpoch = json.optLong("trial_expires_epoch", System.currentTimeMillis() + (serverDaysLeft * 86400000L))
            val trialToken = json.optString("token", "")

            // Save all trial details to prefs
            prefs.edit().apply {
                putBoolean("trial_initialized", true)
                putBoolean("cached_trial_active", serverTrialActive)
                putInt("cached_trial_days", serverDaysLeft)
                putString("cached_trial_message", serverMessage)
                putLong("trial_expires_epoch", expiresEpoch)
                putString("trial_token", trialToken)
                // This sets the rollback checkpoint to the time of this successful sync.
                putLong("trial_last_known_epoch", System.currentTimeMillis())
                apply()
            }

            TrialStatus(
                isTrialActive = serverTrialActive,
                trialDaysLeft = serverDaysLeft,
                message = serverMessage,
                isHandshakeRequired = false
            )
        } catch (e: Exception) {
            // ---------- OFFLINE FALLBACK WITH ANTI-TAMPER CLOCK CHECKS ----------
            if (!isTrialInitialized) {
                // Offline and never synced: there is no stored expiry to check against, so the
                // trial cannot start yet.
                return@withContext TrialStatus(
                    isTrialActive = false,
                    trialDaysLeft = 0,
                    message = "One-time internet connection required to start your free trial.",
                    isHandshakeRequired = true
                )
            }

            val now = System.currentTimeMillis()
            val lastKnown = prefs.getLong("trial_last_known_epoch", 0L)
            val expiresAtEpoch = prefs.getLong("trial_expires_epoch", 0L)

            // 1. Detect clock roll-back
            if (lastKnown > 0 && now < (lastKnown - 60000L)) {
                // Same rollback rule as evaluateLicenseState. Saving false makes later evaluations
                // report expiry as well.
                prefs.edit().putBoolean("cached_trial_active", false).apply()
                return@withContext TrialStatus(
                    isTrialActive = false,
                    trialDaysLeft = 0,
                    message = "Clock rollback detected. Please restore correct system time."
                )
            }

            // 2. Verify trial expiration date offline
            if (expiresAtEpoch > 0 && now >= expiresAtEpoch) {
                // Zeroing the cached days keeps cachedTrialDays in line with the expired state.
                prefs.edit().apply {
                    putBoolean("cached_trial_active", false)
                    putInt("cached_trial_days", 0)
                    apply()
                }
                return@withContext TrialStatus(
                    isTrialActive = false,
                    trialDaysLeft = 0,
                    message = "Trial has expired."
                )
            }

            val remainingMillis = if (expiresAtEpoch > 0) expiresAtEpoch - now else 0L
            // Example: 129,600,000 ms left is 1.5 days, which rounds up to 2. Since an expiry
            // already reached has returned above, remainingMillis is 0 here only when no expiry
            // epoch was stored, and then 1 day is reported.
            val daysLeft = if (remainingMillis > 0) Math.ceil(remainingMillis / 86400000.0).toInt() else 1

            prefs.edit().apply {
                // Math.max keeps the checkpoint from moving backwards when now is inside the
                // 60-second tolerance but earlier than lastKnown.
                putLong("trial_last_known_epoch", Math.max(lastKnown, now)) // advance checkpoint
                putInt("cached_trial_days", daysLeft)
                apply()
            }

            TrialStatus(
                isTrialActive = true,
                trialDaysLeft = daysLeft,
                message = "Trial active ($daysLeft days remaining offline)."
            )
        }
    }

    /**
     * Check for public application updates
     */
    suspend fun checkUpdate(): UpdateInfo? = withContext(Dispatchers.IO) {
        try {
            val formData = mapOf(
                "action" to "check_update",
                "app_slug" to "hrpos",
                "app_name" to "Inn & Table"
            )

            val response = postForm("https://licensing.example/apps_suite/license.php", formData)
            val json = JSONObject(response)

            if (json.optBoolean("success", false)) {
                val latestVersion = json.optString("latest_version", "").trim()
                // The latest version is compared against the fixed current version "1.0.0", which
                // is the same string sent as app_version in activate.
                if (latestVersion.isNotBlank() && isVersionNewer(latestVersion, "1.0.0")) {
                    return@withContext UpdateInfo(
                        hasUpdate = true,
                        latestVersion = latestVersion,
                        currentVersion = "1.0.0",
                        minRequirements = json.optString("min_requirements", "Android 8.0+"),
                        downloadUrl = json.optString("download_url", "").let { if (it.isBlank()) "https://licensing.example/apps_suite/download.php?app=hrpos" else it },
                        fileSize = json.optString("file_size", "24 MB"),
                        features = json.optString("features", "Performance improvements & bug fixes.")
                    )
                }
            }
            // The result is null when there is no newer version, when the reply reports failure,
            // or, through the catch, on any error.
            null
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Versions are compared segment by segment, using only the digits in each segment, and a
     * segment with no digits counts as 0. Example: "1.10.2" against "1.9" gives [1,10,2] against
     * [1,9], and at index 1 10 > 9 returns true. Equal versions return false.
     */
    fun isVersionNewer(latest: String, current: String): Boolean {
        try {
            val latestParts = latest.split(".").map { part ->
                part.filter { it.isDigit() }.toIntOrNull() ?: 0
            }
            val currentParts = current.split(".").map { part ->
                part.filter { it.isDigit() }.toIntOrNull() ?: 0
            }
            // The shorter list is padded with zeros, so "1.0" and "1.0.0" compare as equal.
            val count = maxOf(latestParts.size, currentParts.size)
            for (i in 0 until count) {
                val l = latestParts.getOrElse(i) { 0 }
                val c = currentParts.getOrElse(i) { 0 }
                if (l > c) return true
                if (l < c) return false
            }
        } catch (e: Exception) {
            // Parse error, treat as not newer
        }
        return false
    }

    /**
     * Lightweight HttpURLConnection form caller
     */
    private fun postForm(urlString: String, params: Map<String, String>): String {
        val url = URL(urlString)
        val conn = url.openConnection() as HttpURLConnection
        conn.requestMethod = "POST"
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8")
        conn.setRequestProperty("Accept", "application/json")
        conn.doOutput = true
        conn.connectTimeout = 8000
        // Connecting and reading each time out after 8 seconds, and the resulting exception
        // reaches the caller's catch.
        conn.readTimeout = 8000

        // Build form body
        val postData = params.entries.joinToString("&") { entry ->
            "${URLEncoder.encode(entry.key, "UTF-8")}=${URLEncoder.encode(entry.value, "UTF-8")}"
        }

        // Writing to outputStream sends the request, and use closes the writer even if the write
        // throws.
        OutputStreamWriter(conn.outputStream, "UTF-8").use { writer ->
            writer.write(postData)
            writer.flush()
        }

        // Reading responseCode blocks until the server has replied.
        val status = conn.responseCode
        val inputStream = if (status in 200..299) {
            conn.inputStream
        } else {
            // errorStream can be null. The inputStream fallback then throws an IOException for
            // error statuses, which the calling methods catch.
            conn.errorStream ?: conn.inputStream
        }

        // The whole body is read as UTF-8 text and the stream is then closed.
        return inputStream.bufferedReader().use { it.readText() }
    }

    companion object {
        /**
         * Volatile makes a write by one thread visible to the unsynchronized first read on other
         * threads.
         */
        @Volatile
        private var INSTANCE: LicenseManager? = null

        fun getInstance(context: Context): LicenseManager {
            // The second null check inside synchronized stops two threads from both creating an
            // instance.
            return INSTANCE ?: synchronized(this) {
                // Storing the application context keeps the long-lived singleton from holding on
                // to an Activity.
                INSTANCE ?: LicenseManager(context.applicationContext).also { instance ->
                    INSTANCE = instance
                }
            }
        }
    }
}
