/*
 * A no-argument function object whose every call forwards to
 * FragmentNavigator.handleBackPressed().
 */
package com.syrino.android.features.profile.screens

import com.syrino.android.app.navigation.FragmentNavigator

object BackPressLambda : () -> Unit {
    override operator fun invoke() {
        FragmentNavigator.handleBackPressed()
    }
}
