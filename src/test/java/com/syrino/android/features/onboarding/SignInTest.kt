/*
 * Walks one member through sign-in, password reset and single sign-on, plus the sign-up paths, on
 * the real screens against the test server. Screens are identified by their view models through
 * awaitScreen and by the texts they show, while the server's records (password resets, push
 * tokens, settings) confirm what the app actually sent.
 */
package com.syrino.android.features.onboarding

import com.syrino.android.data.models.User
import com.syrino.android.features.settings.data.SettingsData
import org.junit.Assert.assertFalse
import android.net.Uri
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkListFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalSSOAuthDialog
import com.syrino.android.features.onboarding.external.screens.authentication.signin.ExternalSignInFragmentModel
import com.syrino.android.features.onboarding.external.screens.forgotpassword.ExternalForgotPasswordFragmentModel
import com.syrino.android.features.onboarding.external.screens.user.profile.ExternalProfilePhotoFragmentModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 3: sign-in (refused with a wrong password, typed details kept over a rotation), sign-up, forgot password, and single sign-on. */
@RunWith(RobolectricTestRunner::class)
class SignInTest : OnboardingTestBase()
{
    @Test
    fun forgotPasswordCarriesOnlyAnEmailAddressAndSsoSignsInRegistersForPushAndTakesTheSettings()
    {
        // Network 10 takes single sign-on; provider login sso-token-1 belongs to member 1, who is
        // active there and whose stored settings turn private chat off.
        server.addNetwork(club.copy(isSso = true))
        server.setMembership(10, 1, "active")
        server.registerProviderLogin("sso", "sso-token-1", 1)
        server.putSettings(1, SettingsData(privateChatEnabled = false))
        // start plus settle rather than launch keeps the activity controller, which the recreate
        // below needs.
        val app = start().also { settle() }
        tap("Find your network")
        type("Network name", "chess")
        tap("Chess Club")
        awaitScreen<ExternalSignInFragmentModel>()

        type("E-mail", "not an address")
        tap("Forgot password?")
        awaitScreen<ExternalForgotPasswordFragmentModel>()
        // A text that is not an e-mail address is not carried into the reset screen, so the shared
        // credentials keep an empty e-mail.
        assertEquals("", ExternalOnboarding.userCredentials.email)
        FragmentNavigator.handleBackPressed()

        type("E-mail", "ada@example.com")
        type("Password", "wrong")
        // Recreating the activity checks that the typed details survive a configuration change;
        // the wrong password is then refused.
        app.recreate()
        awaitScreen<ExternalSignInFragmentModel>()
        assertShows("ada@example.com")
        tap("Sign in")
        assertShows("Wrong e-mail or password")
        tap("OK")
        tap("Forgot password?")
        tap("Send reset link")
        settle { server.passwordResets().isNotEmpty() }
        assertEquals(listOf("ada@example.com"), server.passwordResets())
        // Back from there (a typo seen), the link can be sent again.
        FragmentNavigator.handleBackPressed()
        tap("Send reset link")
        // A second reset sent after going back is recorded separately, so the server holds two
        // entries.
        settle { server.passwordResets().size == 2 }
        assertEquals(2, server.passwordResets().size)
        tap("Back to sign in")
        awaitScreen<ExternalSignInFragmentModel>()

        tap("Sign in with single sign-on")
        val dialog = MBApplication.mainActivity.supportFragmentManager.fragments.filterIsInstance<ExternalSSOAuthDialog>().single()
        // The dialog is handed the result URL carrying the token, as the provider's redirect would
        // arrive; the token then signs member 1 in.
        dialog.handleUrl(Uri.parse(ExternalSSOAuthDialog.RESULT + "?token=sso-token-1"))
        settle { FragmentNavigator.currentFragment is MainContainerFragment }
        assertEquals(10L, Network.current().id)
        // Push registration and the settings fetch finish after entry, so both are awaited
        // together before the asserts.
        settle { server.pushToken(1) != null && !User.current().isPrivateChatEnabled }
        assertNotNull(server.pushToken(1))
        assertFalse(User.current().isPrivateChatEnabled)
    }

    @Test
    fun aNewAccountMadeWithNoNetworkChosenGoesOnToTheMembersNetworks()
    {
        server.addNetwork(club)
        launch()
        // Sign in from the first screen, with no network chosen, leads to account creation outside
        // any network.
        tap("Sign in")
        tap("Create account")
        createGracesAccount()
        tap("Skip")
        tap("Not now")
        // After the two steps that follow sign-up are passed over, the member lands on the network
        // list, which must not show its empty state.
        awaitScreen<ExternalNetworkListFragmentModel>()
        assertTrue(!shows("Not found"))
        assertShows("Find your network")
    }

    @Test
    fun aRefusedSignUpSaysWhyAndTakesTheFormAgain()
    {
        server.addNetwork(club)
        launch()
        tap("Sign in")
        tap("Create account")
        type("First name", "Grace")
        // An upper-case copy of member 1's address is refused as taken; only the e-mail is retyped
        // afterwards, so the other fields must still hold their values.
        type("E-mail", "ADA@example.com")
        type("Password", "hopper1")
        tap("Create account")
        assertShows("That e-mail address is taken")
        tap("OK")
        type("E-mail", "grace@example.com")
        tap("Create account")
        awaitScreen<ExternalProfilePhotoFragmentModel>()
    }

    @Test
    fun backFromTheStepAfterSignUpDoesNotOfferTheFormOfTheAccountMade()
    {
        signUpAtClub()
        awaitScreen<ExternalProfilePhotoFragmentModel>()
        FragmentNavigator.handleBackPressed()
        settle()
        // The profile photo step follows sign-up; going back from it must not show the form still
        // holding the new member's first name.
        assertFalse(shows("Grace"))
    }
}
