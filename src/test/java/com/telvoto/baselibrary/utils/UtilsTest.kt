/*
 * Checks that Utils keeps the login fields it saves and that cleanUp clears the login while the
 * privacy consent stays.
 */
package com.telvoto.baselibrary.utils

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UtilsTest {

    @Test
    fun keepsALoginUntilCleanUpButNotThePrivacyConsent() {
        // A fresh run starts logged out.
        assertFalse(Utils.isLogin())
        Utils.setPrivacyFlag("1")
        Utils.saveUid("1001")
        Utils.saveAccount("doctor")
        Utils.savePhone("13800000000")
        Utils.saveLogin_type("quick_login")

        assertTrue(Utils.isLogin())
        assertEquals("1001", Utils.getUid())
        assertEquals("doctor", Utils.getAccount())
        assertEquals("13800000000", Utils.getPhone())
        assertEquals("quick_login", Utils.getLogin_type())

        Utils.cleanUp()
        // Cleared values read as empty strings, not null.
        assertFalse(Utils.isLogin())
        assertEquals("", Utils.getUid())
        assertEquals("", Utils.getAccount())
        assertEquals("1", Utils.getPrivacyFlag())
    }
}
