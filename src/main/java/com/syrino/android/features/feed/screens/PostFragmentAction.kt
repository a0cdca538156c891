package com.syrino.android.features.feed.screens

/** The composer's actions under the name its draft callbacks use (ids above 6 take the fallback). */
typealias PostFragmentAction = PostFragmentActionRunnable
