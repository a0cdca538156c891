package com.syrino.android.features.settings.fragments

/** The full list of notification settings: this API's are the ones the notifications screen shows. */
typealias SettingsNotificationsListFragment = SettingsNotificationsFragment
