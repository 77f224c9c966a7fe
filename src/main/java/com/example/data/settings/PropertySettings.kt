/*
 * Holds every property-wide setting in one immutable value, with a default for each field,
 * covering branding, receipt and printer setup, tax and service charges, UPI payment details,
 * access locks, LAN sync, QR self-ordering and currency display. Two computed properties turn
 * related fields into the single values callers need: the tax rate to apply and the currency
 * symbol to print on receipts.
 */
package com.example.data.settings

import com.example.ui.components.getPrinterSafeCurrencySymbol

/**
 * As a data class, its equals, hashCode and copy cover only the constructor parameters, so an edit
 * is made by copying with changed fields. The two body properties are recomputed on each read and
 * are not part of equality.
 */
data class PropertySettings(
    // 1. Property Metadata & Branding
    val propertyName: String = "Harbor House",
    val propertyTagline: String = "Boutique Hotel & Artisanal Dining",
    val logoUrl: String? = null,
    val address: String = "1 Example Street, Sample Town",
    val phone: String = "(555) 010-0199",
    val email: String = "frontdesk@harborhouse.example",

    // 2. Receipt & Printer Configurations
    val taxId: String = "TAX ID: 00-0000000-X",
    val receiptFooterNote: String = "Thank you for dining with us! Please visit again.",
    val printerPaperWidth: String = "80MM",
    val printerConnectionType: String = "SYSTEM_SPOOLER",
    val printerIpAddress: String = "192.168.1.100",
    val printerPort: Int = 9100,
    val printerBluetoothName: String = "",
    val printerBluetoothAddress: String = "",
    val printerUsbDeviceName: String = "",
    val autoPrintReceiptOnSettle: Boolean = false,
    val autoPrintKotOnSend: Boolean = false,
    val kickCashDrawer: Boolean = false,
    val autoCutPaper: Boolean = true,
    val receiptCopies: Int = 1,

    // 3. Tax & Service Charges
    val taxRatePercentage: Double = 8.0,
    val splitTaxEnabled: Boolean = false,
    val tax1Name: String = "CGST",
    val tax1RatePercentage: Double = 2.5,
    val tax2Name: String = "SGST",
    val tax2RatePercentage: Double = 2.5,
    val serviceChargePercentage: Double = 10.0,

    // 3.5 Digital Payment Gateways (UPI)
    val upiEnabled: Boolean = true,
    val upiId: String = "",
    val upiPayeeName: String = "",
    val upiQrImageUrl: String? = null,
    val upiMerchantCode: String = "",

    // 4. Security, Authorization & Access Controls
    val adminUsername: String = "admin",
    val adminPassword: String = "123456",
    val managerPin: String = "123456",
    val securityPinRequired: Boolean = true,
    
    // Module & Feature Locks
    val lockReports: Boolean = false,
    val lockReportsPin: String = "",
    val lockSettings: Boolean = false,
    val lockSettingsPin: String = "",
    val lockCatalog: Boolean = false,
    val lockCatalogPin: String = "",
    val lockHotelRooms: Boolean = false,
    val lockHotelRoomsPin: String = "",
    val lockFloorPlan: Boolean = false,
    val lockFloorPlanPin: String = "",
    val lockKds: Boolean = false,
    val lockKdsPin: String = "",
    val lockDiscounts: Boolean = false,
    val lockDiscountsPin: String = "",
    val lockVoids: Boolean = false,
    val lockVoidsPin: String = "",

    // 5. LAN Synchronization
    val lanSyncRole: String = "STANDALONE",
    val lanSyncHubIp: String = "",
    val lanSyncPort: Int = 8089,
    val lanSyncAutoConnect: Boolean = true,

    // 6. General Hotel Settings
    val hotelCheckOutTime: String = "11:00",

    // 7. QR Self-Ordering Security & Configurations
    val qrOrderingEnabled: Boolean = true,
    val qrRequireStaffApproval: Boolean = true,
    val qrRequireRoomGuestVerification: Boolean = true,
    val qrSecuritySalt: String = "QR_SALT_PLACEHOLDER",
    val qrWifiSsid: String = "",
    val qrWifiPassword: String = "",

    // 8. Currency Customizations
    val currencySymbol: String = "₹",
    val currencyPosition: String = "PREFIX",
    val receiptCurrencySymbol: String = "", // when not blank, used on receipts instead of currencySymbol
    val qrAllowSelfSeating: Boolean = false
) {
    // Picks one rate source by splitTaxEnabled, so the other source is ignored for that state.
    val effectiveTaxRatePercentage: Double
        get() = if (splitTaxEnabled) {
            // With the defaults, this gives 2.5 + 2.5 = 5.0, and taxRatePercentage has no effect.
            tax1RatePercentage + tax2RatePercentage
        } else {
            // With the defaults, this gives 8.0, and the tax1 and tax2 rates have no effect.
            taxRatePercentage
        }

    // A receipt override that is whitespace only counts as blank, so it falls back to the main
    // symbol.
    val effectiveReceiptCurrencySymbol: String
        get() = if (receiptCurrencySymbol.isNotBlank()) {
            // The override is used as typed apart from trimming, so " Rs " prints as "Rs" and is
            // not passed through the printer-safe conversion.
            receiptCurrencySymbol.trim()
        } else {
            // Only this fallback path passes currencySymbol through getPrinterSafeCurrencySymbol.
            getPrinterSafeCurrencySymbol(currencySymbol)
        }
}
