package com.syrino.android.app.navigation

/**
 * A screen that belongs to no space and does not change the space the member is in (a post, a
 * chat, a web page opened from within a space): when the app looks for the current space it
 * looks past these to the screens below.
 */
interface DisableSpaceContext
