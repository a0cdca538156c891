/*
 * No-argument action that only writes CREATE to the Timber debug log.
 */
package app.onboarding.chooser

import timber.log.Timber

val CreateLogAction: () -> Unit = { Timber.d("CREATE") }
