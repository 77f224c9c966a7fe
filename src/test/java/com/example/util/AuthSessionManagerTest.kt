/*
 * Saves sessions for three roles, reads each back to check the windows it grants, then checks that
 * clearing the session logs out.
 */
package com.example.util

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.example.data.model.AppWindows
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AuthSessionManagerTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun savedSession_loadsBackWithRoleAndWindows_andIsClearedOnLogout() {
        // Staff: REPORTS is never granted from the saved list
        AuthSessionManager.saveSession(context, UserSession("mia", "Mia", "WAITER", false, setOf("KITCHEN_KDS", "REPORTS")))
        val waiter = AuthSessionManager.loadSession(context)!!
        assertEquals("WAITER", waiter.role)
        // Only KITCHEN_KDS survives, and it gives the waiter no POS_ORDER access.
        assertEquals(setOf("KITCHEN_KDS"), waiter.allowedWindows)
        assertFalse(waiter.isOwnerOrManager())
        assertFalse(waiter.canAccess("POS_ORDER"))

        // Nothing usable saved: the role's defaults
        AuthSessionManager.saveSession(context, UserSession("fd", "Front", "FRONT_DESK", false, setOf("SETTINGS")))
        // SETTINGS alone is not kept, so front desk falls back to hotel rooms and guest CRM.
        assertEquals(setOf("HOTEL_ROOMS", "GUEST_CRM"), AuthSessionManager.loadSession(context)!!.allowedWindows)

        AuthSessionManager.saveSession(context, UserSession("admin", "Owner (admin)", "OWNER", true, emptySet()))
        val owner = AuthSessionManager.loadSession(context)!!
        assertTrue(owner.isOwnerOrManager())
        // The owner gets every window even though the saved set is empty.
        assertEquals(AppWindows.ALL_WINDOWS.toSet(), owner.allowedWindows)
        assertTrue(AuthSessionManager.isLoggedIn(context))

        AuthSessionManager.clearSession(context)
        assertNull(AuthSessionManager.loadSession(context))
        assertFalse(AuthSessionManager.isLoggedIn(context))
    }
}
