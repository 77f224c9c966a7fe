/*
 * Checks that PropertySettingsRepository keeps one shared instance per process and writes saved
 * settings where a new instance can read them back. Every field of the saved PropertySettings
 * differs from its default, so a field that is not written or not read back fails the equality
 * check. The test clears the cached instance by reflection before the first getInstance, again
 * before the reload, and once more at the end. That order keeps singletons built by other tests
 * from leaking in, and keeps this test's singleton from leaking out.
 */
package com.example.data

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.example.data.settings.PropertySettings
import com.example.data.settings.PropertySettingsRepository
import com.example.ui.components.formatCurrency
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PropertySettingsRepositoryTest {

    /**
     * Clears the private static INSTANCE field, so the next getInstance has to build a new
     * repository from the preferences file instead of returning the cached object. The receiver is
     * null because the field is static.
     */
    private fun forgetInstance() {
        PropertySettingsRepository::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
    }

    @Test
    fun savedSettings_readBackBySecondCallerAndAfterReload() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // Without this reset, an instance left by an earlier test in the same process could be
        // returned and hide a missing save.
        forgetInstance()
        val first = PropertySettingsRepository.getInstance(context)
        // Every one of the settings changed from its default
        val edited = PropertySettings(
            propertyName = "propertyName-2",
            propertyTagline = "propertyTagline-2",
            logoUrl = "logoUrl-2",
            address = "address-2",
            phone = "phone-2",
            email = "email-2",
            taxId = "taxId-2",
            receiptFooterNote = "receiptFooterNote-2",
            printerPaperWidth = "printerPaperWidth-2",
            printerConnectionType = "printerConnectionType-2",
            printerIpAddress = "printerIpAddress-2",
            printerPort = 9101,
            printerBluetoothName = "printerBluetoothName-2",
            printerBluetoothAddress = "printerBluetoothAddress-2",
            printerUsbDeviceName = "printerUsbDeviceName-2",
            autoPrintReceiptOnSettle = true,
            autoPrintKotOnSend = true,
            kickCashDrawer = true,
            autoCutPaper = false,
            receiptCopies = 2,
            taxRatePercentage = 9.5,
            splitTaxEnabled = true,
            tax1Name = "tax1Name-2",
            tax1RatePercentage = 4.0,
            tax2Name = "tax2Name-2",
            tax2RatePercentage = 4.0,
            serviceChargePercentage = 11.5,
            upiEnabled = false,
            upiId = "upiId-2",
            upiPayeeName = "upiPayeeName-2",
            upiQrImageUrl = "upiQrImageUrl-2",
            upiMerchantCode = "upiMerchantCode-2",
            adminUsername = "adminUsername-2",
            adminPassword = "adminPassword-2",
            managerPin = "managerPin-2",
            securityPinRequired = false,
            lockReports = true,
            lockReportsPin = "lockReportsPin-2",
            lockSettings = true,
            lockSettingsPin = "lockSettingsPin-2",
            lockCatalog = true,
            lockCatalogPin = "lockCatalogPin-2",
            lockHotelRooms = true,
            lockHotelRoomsPin = "lockHotelRoomsPin-2",
            lockFloorPlan = true,
            lockFloorPlanPin = "lockFloorPlanPin-2",
            lockKds = true,
            lockKdsPin = "lockKdsPin-2",
            lockDiscounts = true,
            lockDiscountsPin = "lockDiscountsPin-2",
            lockVoids = true,
            lockVoidsPin = "lockVoidsPin-2",
            lanSyncRole = "lanSyncRole-2",
            lanSyncHubIp = "lanSyncHubIp-2",
            lanSyncPort = 8090,
            lanSyncAutoConnect = false,
            hotelCheckOutTime = "hotelCheckOutTime-2",
            qrOrderingEnabled = false,
            qrRequireStaffApproval = false,
            qrRequireRoomGuestVerification = false,
            qrSecuritySalt = "qrSecuritySalt-2",
            qrWifiSsid = "qrWifiSsid-2",
            qrWifiPassword = "qrWifiPassword-2",
            currencySymbol = "$",
            currencyPosition = "SUFFIX",
            receiptCurrencySymbol = "receiptCurrencySymbol-2",
            qrAllowSelfSeating = true
        )
        // Saving goes through the first instance only, so the checks below show what other callers
        // and later instances can see.
        first.saveSettings(edited)

        val second = PropertySettingsRepository.getInstance(context)
        // Both calls must return the very same object, not just an equal one.
        assertSame(first, second)
        // The second caller sees the edited values with no reload, through the shared instance's
        // settings value.
        assertEquals(edited, second.settings.value)
        // The expected text comes from the saved "$" symbol and the SUFFIX position: 1234.5 is
        // grouped as 1,234, shown with two decimals, and given a trailing space and symbol.
        assertEquals("1,234.50 $", formatCurrency(1234.5))

        // A new start loads the same values from the preferences file
        forgetInstance()
        // This instance is new, so these values can only have come from storage.
        assertEquals(edited, PropertySettingsRepository.getInstance(context).settings.value)
        // Clears the singleton again so later tests start without this test's values.
        forgetInstance()
    }
}
