package com.syrino.android.app

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import org.junit.Assert.assertEquals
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
        assertEquals("", MNString.EMPTY.get(context))
        assertEquals("", MNString.fromString(null).get(context))
        assertEquals(context.getString(R.string.app_name), MNString.fromStringRes(R.string.app_name).get(context))
        assertEquals("HELLO", MNString("hello").withUpperCase().get(context))
        assertEquals(MNString.fromStringRes(R.string.app_name), MNString.fromStringRes(R.string.app_name))
    }

    @Test
    fun colorsResolveAgainstTheContext()
    {
        assertEquals(0xFF3F51B5.toInt(), BuildConstants.APP_MAIN_COLOR.get(context))
        assertEquals(context.getColor(R.color.app_main_color), MNColor(R.color.app_main_color).get(context))
    }

    @Test
    fun debouncerDropsCallsWithinItsWindowAndLocksUntilUnlocked()
    {
        val seen = mutableListOf<Int>()
        val consumer = MNDebouncer().debouncedConsumer(MNConsumer<Int> { seen += it })
        consumer.accept(1)
        consumer.accept(2)
        ShadowSystemClock.advanceBy(Duration.ofMillis(600))
        consumer.accept(3)
        assertEquals(listOf(1, 3), seen)

        var unlock: MNAction? = null
        var runs = 0
        val lockable = MNDebouncer().lockableConsumer<Unit> { runs++; unlock = it }
        lockable.accept(Unit)
        lockable.accept(Unit)
        assertEquals(1, runs)
        unlock!!.run()
        lockable.accept(Unit)
        assertEquals(2, runs)
    }
}
