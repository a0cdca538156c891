/*
 * Robolectric tests that take a photo in the sign-up photo step and on the account screen by
 * tapping the app's screens, then check the test server's member record for the saved avatar URL.
 * Each test begins from the base's `signUpAtClub`, and the bitmap kept on the shared onboarding
 * credentials is cleared afterwards so a photo cannot carry into the next test. Permission and
 * camera prompts are answered by replying to the activity most recently started for a result. A
 * permission reply must therefore come before the camera reply when both are pending.
 */
package com.syrino.android.features.profile

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.models.CurrentSession
import com.syrino.android.features.onboarding.OnboardingTestBase
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.screens.ExternalShareLocationFragmentModel
import com.syrino.android.features.onboarding.external.screens.user.profile.ExternalProfilePhotoFragmentModel
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.models.User
import com.syrino.android.presenters.permission.DevicePermissionHandler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import com.syrino.android.features.onboarding.external.screens.user.profile.ExternalAccountManagementFragmentModel
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 10: the profile photo step of sign-up, and the photo on the account screen. */
@RunWith(RobolectricTestRunner::class)
class ProfilePhotoTest : OnboardingTestBase()
{
    @Before
    fun signUp() = signUpAtClub()

    @After
    fun forgetPhoto()
    {
        // The credentials object outlives each test's screens, so a bitmap left here would be
        // present at the start of the next test.
        ExternalOnboarding.userCredentials.avatarBitmap = null
    }

    // The device's camera app is played here: it hands back a small photo.
    private fun takePhoto()
    {
        // Robolectric's `nextStartedActivityForResult` takes the pending launch off its queue, so
        // the caller must first have tapped something that starts the camera.
        val activity = shadowOf(MBApplication.mainActivity)
        // The reply carries a 2×2 bitmap under "data", the extra that a camera app's thumbnail
        // result uses.
        activity.receiveResult(activity.nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().putExtra("data", Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888)))
        settle()
    }

    /**
     * Reads the server's copy, so it checks what was saved rather than what the screen holds; the
     * `!!` fails the test if the member is missing.
     */
    private fun avatar() = server.member(CurrentSession.user.id)!!.avatarUrl

    // The member answers the camera question; allowed, it stays so.
    private fun answerCameraQuestion(allow: Boolean)
    {
        val activity = shadowOf(MBApplication.mainActivity)
        val question = activity.nextStartedActivityForResult
        // The grant is set on the application before the reply, so later permission checks see it
        // without asking again.
        if (allow) shadowOf(MBApplication.mainActivity.application).grantPermissions(Manifest.permission.CAMERA)
        // The reply has the shape of a system permission result: a names array and a matching
        // array of grant results.
        activity.receiveResult(question.intent, Activity.RESULT_OK, Intent()
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", arrayOf(Manifest.permission.CAMERA))
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", intArrayOf(if (allow) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED)))
        settle()
    }

    @Test
    fun photoTakenDeletedAndSavedOnNext()
    {
        // The camera the app asks for is one that it declares (else the device refuses it unasked).
        val declared = MBApplication.mainActivity.packageManager.getPackageInfo(MBApplication.mainActivity.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions!!
        // Each permission in the handler's enum must appear among the manifest's requested
        // permissions.
        assertTrue(DevicePermissionHandler.Permission.values().all { it.manifestName in declared })
        assertShows("Skip")
        // Refused, no camera starts; allowed, it does.
        tap("Add photo")
        answerCameraQuestion(false)
        // A refusal leaves nothing queued, so no camera was started.
        assertNull(shadowOf(MBApplication.mainActivity).nextStartedActivityForResult)
        tap("Add photo")
        answerCameraQuestion(true)
        takePhoto()
        assertShows("Delete photo")
        assertShows("Next")
        tap("Delete photo")
        assertShows("Skip")
        tap("Add photo")
        takePhoto()
        tap("Next")
        awaitScreen<ExternalShareLocationFragmentModel>()
        // The photo went out with Next: the share-location step is reached and the server holds a
        // non-empty avatar URL.
        assertTrue(avatar().isNotEmpty())
        // An account made next on this device starts without that photo.
        ExternalOnboarding.navigator.beginChooser()
        tap("Sign in")
        tap("Create account")
        type("First name", "Hedy")
        type("E-mail", "hedy@example.com")
        type("Password", "lamarr1")
        tap("Create account")
        awaitScreen<ExternalProfilePhotoFragmentModel>()
        // "Skip" rather than "Delete photo" shows the new account holds no photo.
        assertShows("Skip")
    }

    @Test
    fun accountScreenSavesAndDeletesThePhoto()
    {
        // Granted up front, so the account screen goes straight to the camera with no permission
        // question.
        shadowOf(MBApplication.mainActivity.application).grantPermissions(Manifest.permission.CAMERA)
        tap("Manage account")
        val screen = awaitScreen<ExternalAccountManagementFragmentModel>()
        tap("Add photo")
        takePhoto()
        // The first wait is for the server to have the URL; the second is for the screen's model
        // to show that same URL.
        settle { avatar().isNotEmpty() }
        // The screen shows the photo saved.
        settle { screen.avatarModel.imageUrl == avatar() }
        assertEquals(avatar(), screen.avatarModel.imageUrl)
        // A delete the server does not get is not kept for the next save.
        val url = NetworkPresenter.baseUrl
        // Points requests at a local address so that the delete fails and the error dialog with OK
        // appears.
        NetworkPresenter.baseUrl = "http://127.0.0.1:9/"
        tap("Delete photo")
        assertShows("OK")
        tap("OK")
        // Restored before the next save, which must reach the server.
        NetworkPresenter.baseUrl = url
        var saved = false
        User.current().newMiniBio = "Admiral"
        // The bio save's failure callback throws, so any error fails the test; `saved` is set only
        // on success.
        User.current().commitChanges(null, { saved = true }, { throw AssertionError(it.message) })
        settle { saved }
        // The avatar is still on the server, so the failed delete was not sent along with the bio.
        assertTrue(avatar().isNotEmpty())
        tap("Add photo")
        // The test then expects the server's avatar to end up empty and the screen to offer Add
        // photo again.
        settle { avatar().isEmpty() }
        assertEquals("", avatar())
        assertShows("Add photo")
    }
}
