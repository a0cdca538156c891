/*
 * No-argument action that only writes SEARCH to the Timber debug log.
 */
package app.onboarding.chooser

import timber.log.Timber

val SearchLogAction: () -> Unit = { Timber.d("SEARCH") }
