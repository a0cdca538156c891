/*
 * Checks, against the real application under Robolectric, how MNString resolves literals,
 * resources, arguments, plurals and case, and how MNColor resolves. It also covers StringUtil's
 * truncation and email check, a preferences round trip, and MNDebouncer's time window and lock.
 * Only the application context and the simulated system clock are used.
 */
package com.syrino.android.app

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.models.utils.StringUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/** The rules of the core value and callback types that every screen rests on. */
@RunWith(RobolectricTestRunner::class)
class CoreTypesTest
{
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun stringsResolveLiteralsResourcesArgumentsAndCase()
    {
        assertEquals("hello", MNString("hello").get(context))
        // Both the empty constant and a null source resolve to an empty string.
        assertEquals("", MNString.EMPTY.get(context))
        assertEquals("", MNString.fromString(null).get(context))
        assertEquals(context.getString(R.string.app_name), MNString.fromStringRes(R.string.app_name).get(context))
        assertEquals("HELLO", MNString("hello").withUpperCase().get(context))
        // Two MNStrings from the same resource compare equal, so equality goes by content, not
        // identity.
        assertEquals(MNString.fromStringRes(R.string.app_name), MNString.fromStringRes(R.string.app_name))
        val joined = MNString.fromStringRes(R.string.alert_invite_request_approved_template, MNString("Makers"))
        // The argument is itself an MNString, resolved and put into the template's placeholder.
        assertEquals("Your request to join Makers has been approved!", joined.get(context))
        // The first 3 is the quantity that picks the plural form; the second fills its
        // placeholder.
        assertEquals("3 replies", MNString.fromPluralStringRes(R.plurals.n_replies_template, 3, 3).get(context))
    }

    @Test
    fun colorsResolveAgainstTheContext()
    {
        assertEquals(0xFF3F51B5.toInt(), BuildConstants.APP_MAIN_COLOR.get(context))
        assertEquals(context.getColor(R.color.app_main_color), MNColor(R.color.app_main_color).get(context))
    }

    @Test
    fun textRulesTruncateCheckAddressesAndKeepPreferences()
    {
        // The limit counts the ellipsis: 9 letters plus the ellipsis make 10 characters.
        assertEquals("Amsterdam\u2026", StringUtil.truncateTextWithEllipsis("Amsterdam, Netherlands", 10))
        // With a limit of 7 the result is only 5 characters: the trailing space is dropped and no
        // half of the emoji's surrogate pair is kept.
        assertEquals("Park\u2026", StringUtil.truncateTextWithEllipsis("Park \uD83C\uDF33 Lisbon", 7))
        // Text already within the limit comes back unchanged, with no ellipsis.
        assertEquals("Amsterdam", StringUtil.truncateTextWithEllipsis("Amsterdam", 10))
        assertEquals("", StringUtil.truncateTextWithEllipsis(null, 10))
        // Surrounding spaces are accepted, so the address is checked trimmed.
        assertTrue(StringUtil.isValidEmailAddress(" ana@example.org "))
        assertFalse(StringUtil.isValidEmailAddress("ana@"))
        assertFalse(StringUtil.isValidEmailAddress(""))

        // The key starts unset in this test's fresh preferences, so the default false comes back.
        assertFalse(SharedPrefUtil.getBoolean("live_camera_preview", false))
        SharedPrefUtil.putBoolean("live_camera_preview", true)
        assertTrue(SharedPrefUtil.getBoolean("live_camera_preview", false))
    }

    @Test
    fun debouncerDropsCallsWithinItsWindowAndLocksUntilUnlocked()
    {
        val seen = mutableListOf<Int>()
        val consumer = MNDebouncer().debouncedConsumer(MNConsumer<Int> { seen += it })
        consumer.accept(1)
        consumer.accept(2)
        // The value 2 arrived at the same clock time as 1 and was dropped; after 600 ms of
        // simulated time, 3 gets through.
        ShadowSystemClock.advanceBy(Duration.ofMillis(600))
        consumer.accept(3)
        assertEquals(listOf(1, 3), seen)

        var unlock: MNAction? = null
        var runs = 0
        // The body gets an unlock action; until it runs, later calls are dropped, not queued,
        // since only one more run follows the unlock.
        val lockable = MNDebouncer().lockableConsumer<Unit> { runs++; unlock = it }
        lockable.accept(Unit)
        lockable.accept(Unit)
        assertEquals(1, runs)
        unlock!!.run()
        lockable.accept(Unit)
        assertEquals(2, runs)
    }
}
