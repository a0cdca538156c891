/*
 * Opens the camera screen for the signed-in member and answers, through Robolectric's shadow, the
 * capture activity it starts. It then waits for the outcome on the test server and in the
 * navigator. In the first case, an 8×8 bitmap returned as the "data" extra becomes the avatar. In
 * the second, the same result with the server stopped raises an error dialog that must be
 * dismissed before the screen closes. In the third, a cancelled capture closes the screen and
 * leaves no avatar.
 */
package com.syrino.android.features.camera

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.models.User
import com.syrino.android.features.camera.screens.CameraFragment
import com.syrino.android.features.payments.SignedInAppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The camera takes a photo that becomes the member's avatar, then closes. */
@RunWith(RobolectricTestRunner::class)
class CameraTest : SignedInAppTest()
{
    @Test
    fun aPhotoTakenIsSavedAsTheAvatar()
    {
        // A pending name edit set before the photo; the test checks that the upload does not send
        // it, and clears it at the end.
        User.current().newFirstName = "Augusta"
        CameraFragment.createForExistingUser(false).show()
        idle()
        // The camera screen must already have started an activity for result; its intent is sent
        // back with the result.
        val capture = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)))
        await { server.member(1)?.avatarUrl?.isNotEmpty() == true && FragmentNavigator.currentFragment !is CameraFragment }
        assertTrue(FragmentNavigator.currentFragment != null)
        // Alone: an edit of the profile not saved yet stays pending.
        assertEquals("Ada", server.member(1)?.firstName)
        assertEquals("Augusta", User.current().newFirstName)
        User.current().newFirstName = null
    }

    @Test
    fun aFailedSaveShowsTheErrorThenLeavesTheCamera()
    {
        CameraFragment.createForExistingUser(false).show()
        idle()
        val capture = shadowOf(activity).nextStartedActivityForResult
        // Stopping the server before the result arrives makes the save fail.
        server.stop()
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)))
        await { dialogTexts().isNotEmpty() }
        // The screen stays while the dialog is up and leaves only after OK.
        assertTrue(FragmentNavigator.currentFragment is CameraFragment)
        tap("OK")
        await { FragmentNavigator.currentFragment !is CameraFragment }
    }

    @Test
    fun noPhotoLeavesTheCameraWithTheAvatarAsItWas()
    {
        CameraFragment.createForExistingUser(true).show()
        idle()
        val capture = shadowOf(activity).nextStartedActivityForResult
        // A cancelled result with no data.
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_CANCELED, null)
        await { FragmentNavigator.currentFragment !is CameraFragment }
        assertFalse(server.member(1)?.avatarUrl.orEmpty().isNotEmpty())
    }
}
