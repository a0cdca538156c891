package com.syrino.android.contexts

import android.content.Intent
import com.syrino.android.R
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MainActivityTest
{
    @Test
    fun launcherIntentStartsMainActivityWithItsContainer()
    {
        val context = RuntimeEnvironment.getApplication()
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        Robolectric.buildActivity(MainActivity::class.java, intent).setup().use { controller ->
            val activity = controller.get()
            assertNotNull(activity.findViewById(R.id.main_container))
            assertSame(activity, MBApplication.mainActivity)
        }
    }
}
