/*
 * A string handler that ignores its argument, for callers that require one.
 */
package com.syrino.android.features.profile.screens

object NoOpStringHandler : (String) -> Unit {
    override fun invoke(value: String) = Unit
}
