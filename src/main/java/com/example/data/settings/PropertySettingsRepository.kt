/*
 * Persists the app's property, printing, tax, payment, access-lock, LAN sync, QR ordering and
 * currency settings in one private SharedPreferences file, and exposes them as a single
 * PropertySettings value through a StateFlow. The constructor reads every key once to seed the
 * flow. saveSettings writes every key and then replaces the flow value, and resetToDefaults and
 * updateLanSync both build a new PropertySettings and route it through saveSettings. Each load and
 * each save also pushes the currency symbol and position into the shared CurrencyConfig object.
 * The companion's getInstance creates one repository lazily, bound to the application context, and
 * then keeps returning it.
 */
package com.example.data.settings

import android.content.Context
import android.content.SharedPreferences
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * An instance can come from the public constructor or from getInstance, and each instance keeps
 * its own snapshot flow, so a collector sees only the saves made through the instance it collects
 * from.
 */
class PropertySettingsRepository(context: Context) {
    /**
     * MODE_PRIVATE limits the file to this app, and PREFS_NAME names the file on disk, so changing
     * that name starts from an empty store where every field falls back to its default.
     */
    private val prefs: SharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /**
     * Seeded by loadSettings during construction, which depends on prefs being declared above this
     * line: Kotlin runs property initializers in declaration order, so moving this line above
     * prefs would make loadSettings read a field that is not yet set and fail.
     */
    private val _settings = MutableStateFlow(loadSettings())
    /**
     * Renames the JVM getter because the property's default getter, getSettings(), would have the
     * same signature as the explicit getSettings() below and the class would not compile; Kotlin
     * callers still write settings.
     */
    @get:JvmName("settingsFlow")
    val settings: StateFlow<PropertySettings> = _settings.asStateFlow()

    /** The name most callers read the settings under. */
    fun getSettings(): StateFlow<PropertySettings> = settings

    /**
     * Reads every key with a fallback value; the ?: repeats the fallback because getString is
     * typed to return a nullable String, while logoUrl and upiQrImageUrl keep null so an absent
     * key means there is no image.
     */
    private fun loadSettings(): PropertySettings {
        // Percentage rates are stored as Float and widened to Double, so a rate saved as 7.3 reads
        // back as 7.300000190734863, while values a Float holds exactly, such as 2.5, 8 or 10,
        // come back unchanged.
        val loaded = PropertySettings(
            propertyName = prefs.getString(KEY_PROP_NAME, "Inn & Table") ?: "Inn & Table",
            propertyTagline = prefs.getString(KEY_PROP_TAGLINE, "Boutique Hotel & Artisanal Dining") ?: "Boutique Hotel & Artisanal Dining",
            logoUrl = prefs.getString(KEY_LOGO_URL, null),
            address = prefs.getString(KEY_ADDRESS, "104 Historic Boulevard, Old Town") ?: "104 Historic Boulevard, Old Town",
            phone = prefs.getString(KEY_PHONE, "(555) 842-7800") ?: "(555) 842-7800",
            email = prefs.getString(KEY_EMAIL, "concierge@hotel.example") ?: "concierge@hotel.example",
            taxId = prefs.getString(KEY_TAX_ID, "TAX ID: 84-928174-X") ?: "TAX ID: 84-928174-X",
            receiptFooterNote = prefs.getString(KEY_FOOTER_NOTE, "Thank you for dining with us! Please visit again.") ?: "Thank you for dining with us! Please visit again.",
            printerPaperWidth = prefs.getString(KEY_PRINTER_PAPER_WIDTH, "80MM") ?: "80MM",
            printerConnectionType = prefs.getString(KEY_PRINTER_CONN_TYPE, "SYSTEM_SPOOLER") ?: "SYSTEM_SPOOLER",
            printerIpAddress = prefs.getString(KEY_PRINTER_IP, "192.168.1.100") ?: "192.168.1.100",
            printerPort = prefs.getInt(KEY_PRINTER_PORT, 9100),
            printerBluetoothName = prefs.getString(KEY_PRINTER_BT_NAME, "") ?: "",
            printerBluetoothAddress = prefs.getString(KEY_PRINTER_BT_ADDR, "") ?: "",
            printerUsbDeviceName = prefs.getString(KEY_PRINTER_USB_NAME, "") ?: "",
            autoPrintReceiptOnSettle = prefs.getBoolean(KEY_AUTO_PRINT_RECEIPT, false),
            autoPrintKotOnSend = prefs.getBoolean(KEY_AUTO_PRINT_KOT, false),
            kickCashDrawer = prefs.getBoolean(KEY_KICK_DRAWER, false),
            autoCutPaper = prefs.getBoolean(KEY_AUTO_CUT, true),
            receiptCopies = prefs.getInt(KEY_RECEIPT_COPIES, 1),
            taxRatePercentage = prefs.getFloat(KEY_TAX_RATE, 8f).toDouble(),
            splitTaxEnabled = prefs.getBoolean(KEY_SPLIT_TAX_ENABLED, false),
            tax1Name = prefs.getString(KEY_TAX_1_NAME, "CGST") ?: "CGST",
            tax1RatePercentage = prefs.getFloat(KEY_TAX_1_RATE, 2.5f).toDouble(),
            tax2Name = prefs.getString(KEY_TAX_2_NAME, "SGST") ?: "SGST",
            tax2RatePercentage = prefs.getFloat(KEY_TAX_2_RATE, 2.5f).toDouble(),
            serviceChargePercentage = prefs.getFloat(KEY_SERVICE_CHARGE, 10f).toDouble(),
            upiEnabled = prefs.getBoolean(KEY_UPI_ENABLED, true),
            upiId = prefs.getString(KEY_UPI_ID, "") ?: "",
            upiPayeeName = prefs.getString(KEY_UPI_PAYEE_NAME, "") ?: "",
            upiQrImageUrl = prefs.getString(KEY_UPI_QR_IMAGE_URL, null),
            upiMerchantCode = prefs.getString(KEY_UPI_MERCHANT_CODE, "") ?: "",
            adminUsername = prefs.getString(KEY_ADMIN_USERNAME, "admin") ?: "admin",
            adminPassword = prefs.getString(KEY_ADMIN_PASSWORD, "123456") ?: "123456",
            managerPin = prefs.getString(KEY_MANAGER_PIN, "123456") ?: "123456",
            securityPinRequired = prefs.getBoolean(KEY_SECURITY_PIN_REQUIRED, true),
            lockReports = prefs.getBoolean(KEY_LOCK_REPORTS, false),
            lockReportsPin = prefs.getString(KEY_LOCK_REPORTS_PIN, "") ?: "",
            lockSettings = prefs.getBoolean(KEY_LOCK_SETTINGS, false),
            lockSettingsPin = prefs.getString(KEY_LOCK_SETTINGS_PIN, "") ?: "",
            lockCatalog = prefs.getBoolean(KEY_LOCK_CATALOG, false),
            lockCatalogPin = prefs.getString(KEY_LOCK_CATALOG_PIN, "") ?: "",
            lockHotelRooms = prefs.getBoolean(KEY_LOCK_HOTEL_ROOMS, false),
            lockHotelRoomsPin = prefs.getString(KEY_LOCK_HOTEL_ROOMS_PIN, "") ?: "",
            lockFloorPlan = prefs.getBoolean(KEY_LOCK_FLOOR_PLAN, false),
            lockFloorPlanPin = prefs.getString(KEY_LOCK_FLOOR_PLAN_PIN, "") ?: "",
            lockKds = prefs.getBoolean(KEY_LOCK_KDS, false),
            lockKdsPin = prefs.getString(KEY_LOCK_KDS_PIN, "") ?: "",
            lockDiscounts = prefs.getBoolean(KEY_LOCK_DISCOUNTS, false),
            lockDiscountsPin = prefs.getString(KEY_LOCK_DISCOUNTS_PIN, "") ?: "",
            lockVoids = prefs.getBoolean(KEY_LOCK_VOIDS, false),
            lockVoidsPin = prefs.getString(KEY_LOCK_VOIDS_PIN, "") ?: "",
            lanSyncRole = prefs.getString(KEY_LAN_SYNC_ROLE, "STANDALONE") ?: "STANDALONE",
            lanSyncHubIp = prefs.getString(KEY_LAN_SYNC_HUB_IP, "") ?: "",
            lanSyncPort = prefs.getInt(KEY_LAN_SYNC_PORT, 8089),
            lanSyncAutoConnect = prefs.getBoolean(KEY_LAN_SYNC_AUTO_CONNECT, true),
            hotelCheckOutTime = prefs.getString(KEY_HOTEL_CHECK_OUT_TIME, "11:00") ?: "11:00",
            qrOrderingEnabled = prefs.getBoolean(KEY_QR_ORDERING_ENABLED, true),
            qrRequireStaffApproval = prefs.getBoolean(KEY_QR_REQUIRE_STAFF_APPROVAL, true),
            qrRequireRoomGuestVerification = prefs.getBoolean(KEY_QR_REQUIRE_ROOM_GUEST_VERIFICATION, true),
            qrSecuritySalt = prefs.getString(KEY_QR_SECURITY_SALT, "inn_table_salt_default") ?: "inn_table_salt_default",
            qrWifiSsid = prefs.getString(KEY_QR_WIFI_SSID, "") ?: "",
            qrWifiPassword = prefs.getString(KEY_QR_WIFI_PASSWORD, "") ?: "",
            currencySymbol = prefs.getString(KEY_CURRENCY_SYMBOL, "₹") ?: "₹",
            currencyPosition = prefs.getString(KEY_CURRENCY_POSITION, "PREFIX") ?: "PREFIX",
            receiptCurrencySymbol = prefs.getString(KEY_RECEIPT_CURRENCY_SYMBOL, "") ?: "",
            qrAllowSelfSeating = prefs.getBoolean(KEY_QR_ALLOW_SELF_SEATING, false)
        )
        // Keep the app-wide currency formatting in sync with the stored settings
        com.example.ui.components.CurrencyConfig.symbol = loaded.currencySymbol
        com.example.ui.components.CurrencyConfig.position = loaded.currencyPosition
        // This is called only from the _settings initializer, so it runs once per instance; later
        // changes reach the flow through saveSettings and never by rereading the file.
        return loaded
    }

    /**
     * Writes every field under its key in one editor batch, so a save always replaces the whole
     * set; passing null for logoUrl or upiQrImageUrl makes putString remove that key, which
     * loadSettings then reads back as null.
     */
    fun saveSettings(newSettings: PropertySettings) {
        // apply() updates the in-memory SharedPreferences at once and writes the file in the
        // background, so a read made right after this call already sees the new values even before
        // the disk write finishes.
        prefs.edit()
            .putString(KEY_PROP_NAME, newSettings.propertyName)
            .putString(KEY_PROP_TAGLINE, newSettings.propertyTagline)
            .putString(KEY_LOGO_URL, newSettings.logoUrl)
            .putString(KEY_ADDRESS, newSettings.address)
            .putString(KEY_PHONE, newSettings.phone)
            .putString(KEY_EMAIL, newSettings.email)
            .putString(KEY_TAX_ID, newSettings.taxId)
            .putString(KEY_FOOTER_NOTE, newSettings.receiptFooterNote)
            .putString(KEY_PRINTER_PAPER_WIDTH, newSettings.printerPaperWidth)
            .putString(KEY_PRINTER_CONN_TYPE, newSettings.printerConnectionType)
            .putString(KEY_PRINTER_IP, newSettings.printerIpAddress)
            .putInt(KEY_PRINTER_PORT, newSettings.printerPort)
            .putString(KEY_PRINTER_BT_NAME, newSettings.printerBluetoothName)
            .putString(KEY_PRINTER_BT_ADDR, newSettings.printerBluetoothAddress)
            .putString(KEY_PRINTER_USB_NAME, newSettings.printerUsbDeviceName)
            .putBoolean(KEY_AUTO_PRINT_RECEIPT, newSettings.autoPrintReceiptOnSettle)
            .putBoolean(KEY_AUTO_PRINT_KOT, newSettings.autoPrintKotOnSend)
            .putBoolean(KEY_KICK_DRAWER, newSettings.kickCashDrawer)
            .putBoolean(KEY_AUTO_CUT, newSettings.autoCutPaper)
            .putInt(KEY_RECEIPT_COPIES, newSettings.receiptCopies)
            .putFloat(KEY_TAX_RATE, newSettings.taxRatePercentage.toFloat())
            .putBoolean(KEY_SPLIT_TAX_ENABLED, newSettings.splitTaxEnabled)
            .putString(KEY_TAX_1_NAME, newSettings.tax1Name)
            .putFloat(KEY_TAX_1_RATE, newSettings.tax1RatePercentage.toFloat())
            .putString(KEY_TAX_2_NAME, newSettings.tax2Name)
            .putFloat(KEY_TAX_2_RATE, newSettings.tax2RatePercentage.toFloat())
            .putFloat(KEY_SERVICE_CHARGE, newSettings.serviceChargePercentage.toFloat())
            .putBoolean(KEY_UPI_ENABLED, newSettings.upiEnabled)
            .putString(KEY_UPI_ID, newSettings.upiId)
            .putString(KEY_UPI_PAYEE_NAME, newSettings.upiPayeeName)
            .putString(KEY_UPI_QR_IMAGE_URL, newSettings.upiQrImageUrl)
            .putString(KEY_UPI_MERCHANT_CODE, newSettings.upiMerchantCode)
            .putString(KEY_ADMIN_USERNAME, newSettings.adminUsername)
            .putString(KEY_ADMIN_PASSWORD, newSettings.adminPassword)
            .putString(KEY_MANAGER_PIN, newSettings.managerPin)
            .putBoolean(KEY_SECURITY_PIN_REQUIRED, newSettings.securityPinRequired)
            .putBoolean(KEY_LOCK_REPORTS, newSettings.lockReports)
            .putString(KEY_LOCK_REPORTS_PIN, newSettings.lockReportsPin)
            .putBoolean(KEY_LOCK_SETTINGS, newSettings.lockSettings)
            .putString(KEY_LOCK_SETTINGS_PIN, newSettings.lockSettingsPin)
            .putBoolean(KEY_LOCK_CATALOG, newSettings.lockCatalog)
            .putString(KEY_LOCK_CATALOG_PIN, newSettings.lockCatalogPin)
            .putBoolean(KEY_LOCK_HOTEL_ROOMS, newSettings.lockHotelRooms)
            .putString(KEY_LOCK_HOTEL_ROOMS_PIN, newSettings.lockHotelRoomsPin)
            .putBoolean(KEY_LOCK_FLOOR_PLAN, newSettings.lockFloorPlan)
            .putString(KEY_LOCK_FLOOR_PLAN_PIN, newSettings.lockFloorPlanPin)
            .putBoolean(KEY_LOCK_KDS, newSettings.lockKds)
            .putString(KEY_LOCK_KDS_PIN, newSettings.lockKdsPin)
            .putBoolean(KEY_LOCK_DISCOUNTS, newSettings.lockDiscounts)
            .putString(KEY_LOCK_DISCOUNTS_PIN, newSettings.lockDiscountsPin)
            .putBoolean(KEY_LOCK_VOIDS, newSettings.lockVoids)
            .putString(KEY_LOCK_VOIDS_PIN, newSettings.lockVoidsPin)
            .putString(KEY_LAN_SYNC_ROLE, newSettings.lanSyncRole)
            .putString(KEY_LAN_SYNC_HUB_IP, newSettings.lanSyncHubIp)
            .putInt(KEY_LAN_SYNC_PORT, newSettings.lanSyncPort)
            .putBoolean(KEY_LAN_SYNC_AUTO_CONNECT, newSettings.lanSyncAutoConnect)
            .putString(KEY_HOTEL_CHECK_OUT_TIME, newSettings.hotelCheckOutTime)
            .putBoolean(KEY_QR_ORDERING_ENABLED, newSettings.qrOrderingEnabled)
            .putBoolean(KEY_QR_REQUIRE_STAFF_APPROVAL, newSettings.qrRequireStaffApproval)
            .putBoolean(KEY_QR_REQUIRE_ROOM_GUEST_VERIFICATION, newSettings.qrRequireRoomGuestVerification)
            .putString(KEY_QR_SECURITY_SALT, newSettings.qrSecuritySalt)
            .putString(KEY_QR_WIFI_SSID, newSettings.qrWifiSsid)
            .putString(KEY_QR_WIFI_PASSWORD, newSettings.qrWifiPassword)
            .putString(KEY_CURRENCY_SYMBOL, newSettings.currencySymbol)
            .putString(KEY_CURRENCY_POSITION, newSettings.currencyPosition)
            .putString(KEY_RECEIPT_CURRENCY_SYMBOL, newSettings.receiptCurrencySymbol)
            .putBoolean(KEY_QR_ALLOW_SELF_SEATING, newSettings.qrAllowSelfSeating)
            .apply()
        // CurrencyConfig is set before the flow value, so any formatting triggered by the new
        // settings already uses the new symbol and position.
        com.example.ui.components.CurrencyConfig.symbol = newSettings.currencySymbol
        com.example.ui.components.CurrencyConfig.position = newSettings.currencyPosition
        // StateFlow ignores a value that equals the current one, so saving unchanged settings
        // still rewrites the file but notifies no collector.
        _settings.value = newSettings
    }

    /**
     * Replaces every stored field, not only the ones a screen shows. Apart from the name, the
     * values written are PropertySettings' own constructor defaults, not the fallbacks in
     * loadSettings.
     */
    fun resetToDefaults(keepPropertyName: Boolean = true) {
        // The current name is read from the snapshot before anything is overwritten, so
        // keepPropertyName = true carries it into the rebuilt object.
        val current = settings.value
        // Every field except the property name falls back to its data class default
        val defaults = PropertySettings(
            propertyName = if (keepPropertyName) current.propertyName else "Inn & Table"
        )
        // Going through saveSettings makes the file, CurrencyConfig and the flow change together,
        // exactly as they do for a normal save.
        saveSettings(defaults)
    }

    fun updateLanSync(role: String, hubIp: String, port: Int, autoConnect: Boolean = true) {
        val newSettings = settings.value.copy(
            lanSyncRole = role,
            lanSyncHubIp = hubIp.trim(),
            lanSyncPort = port,
            lanSyncAutoConnect = autoConnect
        )
        // The whole copy is saved, so every other key is rewritten with its current value and
        // stays the same on disk.
        saveSettings(newSettings)
    }

    companion object {
        /**
         * This is the name of the preferences file itself, and loadSettings and saveSettings both
         * depend on it staying the same between runs.
         */
        private const val PREFS_NAME = "inn_table_property_settings"

        /**
         * These key strings are what is stored on disk. Changing one leaves the old data under the
         * old key, and the field then reads as its fallback until it is saved again.
         */
        private const val KEY_PROP_NAME = "prop_name"
        private const val KEY_PROP_TAGLINE = "prop_tagline"
        private const val KEY_LOGO_URL = "logo_url"
        private const val KEY_ADDRESS = "address"
        private const val KEY_PHONE = "phone"
        private const val KEY_EMAIL = "email"
        private const val KEY_TAX_ID = "tax_id"
        private const val KEY_FOOTER_NOTE = "footer_note"
        private const val KEY_PRINTER_PAPER_WIDTH = "printer_paper_width"
        private const val KEY_PRINTER_CONN_TYPE = "printer_conn_type"
        private const val KEY_PRINTER_IP = "printer_ip"
        private const val KEY_PRINTER_PORT = "printer_port"
        private const val KEY_PRINTER_BT_NAME = "printer_bt_name"
        private const val KEY_PRINTER_BT_ADDR = "printer_bt_addr"
        private const val KEY_PRINTER_USB_NAME = "printer_usb_name"
        private const val KEY_AUTO_PRINT_RECEIPT = "auto_print_receipt"
        private const val KEY_AUTO_PRINT_KOT = "auto_print_kot"
        private const val KEY_KICK_DRAWER = "kick_drawer"
        private const val KEY_AUTO_CUT = "auto_cut"
        private const val KEY_RECEIPT_COPIES = "receipt_copies"
        /**
         * The four rate keys and service_charge hold Floats, so they must stay paired with
         * getFloat and putFloat; reading a stored key with a getter of another type throws
         * ClassCastException.
         */
        private const val KEY_TAX_RATE = "tax_rate"
        private const val KEY_SPLIT_TAX_ENABLED = "split_tax_enabled"
        private const val KEY_TAX_1_NAME = "tax_1_name"
        private const val KEY_TAX_1_RATE = "tax_1_rate"
        private const val KEY_TAX_2_NAME = "tax_2_name"
        private const val KEY_TAX_2_RATE = "tax_2_rate"
        private const val KEY_SERVICE_CHARGE = "service_charge"
        private const val KEY_UPI_ENABLED = "upi_enabled"
        private const val KEY_UPI_ID = "upi_id"
        private const val KEY_UPI_PAYEE_NAME = "upi_payee_name"
        private const val KEY_UPI_QR_IMAGE_URL = "upi_qr_image_url"
        private const val KEY_UPI_MERCHANT_CODE = "upi_merchant_code"

        private const val KEY_ADMIN_USERNAME = "admin_username"
        private const val KEY_ADMIN_PASSWORD = "admin_password"
        private const val KEY_MANAGER_PIN = "manager_pin"
        private const val KEY_SECURITY_PIN_REQUIRED = "security_pin_required"
        private const val KEY_LOCK_REPORTS = "lock_reports"
        private const val KEY_LOCK_REPORTS_PIN = "lock_reports_pin"
        private const val KEY_LOCK_SETTINGS = "lock_settings"
        private const val KEY_LOCK_SETTINGS_PIN = "lock_settings_pin"
        private const val KEY_LOCK_CATALOG = "lock_catalog"
        private const val KEY_LOCK_CATALOG_PIN = "lock_catalog_pin"
        private const val KEY_LOCK_HOTEL_ROOMS = "lock_hotel_rooms"
        private const val KEY_LOCK_HOTEL_ROOMS_PIN = "lock_hotel_rooms_pin"
        private const val KEY_LOCK_FLOOR_PLAN = "lock_floor_plan"
        private const val KEY_LOCK_FLOOR_PLAN_PIN = "lock_floor_plan_pin"
        private const val KEY_LOCK_KDS = "lock_kds"
        private const val KEY_LOCK_KDS_PIN = "lock_kds_pin"
        private const val KEY_LOCK_DISCOUNTS = "lock_discounts"
        private const val KEY_LOCK_DISCOUNTS_PIN = "lock_discounts_pin"
        private const val KEY_LOCK_VOIDS = "lock_voids"
        private const val KEY_LOCK_VOIDS_PIN = "lock_voids_pin"

        private const val KEY_LAN_SYNC_ROLE = "lan_sync_role"
        private const val KEY_LAN_SYNC_HUB_IP = "lan_sync_hub_ip"
        private const val KEY_LAN_SYNC_PORT = "lan_sync_port"
        private const val KEY_LAN_SYNC_AUTO_CONNECT = "lan_sync_auto_connect"
        private const val KEY_HOTEL_CHECK_OUT_TIME = "hotel_check_out_time"

        private const val KEY_QR_ORDERING_ENABLED = "qr_ordering_enabled"
        private const val KEY_QR_REQUIRE_STAFF_APPROVAL = "qr_require_staff_approval"
        private const val KEY_QR_REQUIRE_ROOM_GUEST_VERIFICATION = "qr_require_room_guest_verification"
        private const val KEY_QR_SECURITY_SALT = "qr_security_salt"
        private const val KEY_QR_WIFI_SSID = "qr_wifi_ssid"
        private const val KEY_QR_WIFI_PASSWORD = "qr_wifi_password"
        private const val KEY_CURRENCY_SYMBOL = "currency_symbol"
        private const val KEY_CURRENCY_POSITION = "currency_position"
        private const val KEY_RECEIPT_CURRENCY_SYMBOL = "receipt_currency_symbol"
        private const val KEY_QR_ALLOW_SELF_SEATING = "qr_allow_self_seating"

        @Volatile
        private var INSTANCE: PropertySettingsRepository? = null

        /**
         * Double-checked creation: once INSTANCE is set, callers return it without locking. Only
         * the first callers contend for the lock, and the one that builds the repository reads the
         * whole preferences file while holding it.
         */
        fun getInstance(context: Context): PropertySettingsRepository {
            return INSTANCE ?: synchronized(this) {
                // This second check runs inside the lock. Because let is inline, return leaves
                // getInstance directly, so a thread that waited while another built the instance
                // reuses it instead of building a second one.
                INSTANCE?.let { return it }
                // applicationContext lives as long as the process, so the cached instance never
                // keeps alive the Activity or Service that first asked for it.
                val instance = PropertySettingsRepository(context.applicationContext)
                INSTANCE = instance
                instance
            }
        }
    }
}
