/*
 * No-argument action that only writes SIGN_IN to the Timber debug log.
 */
package app.onboarding.chooser

import timber.log.Timber

val SignInLogAction: () -> Unit = { Timber.d("SIGN_IN") }
