package com.syrino.android.app.navigation

/**
 * A screen shown within a space (a space page, its feed, its members): the screens it opens take
 * their theme and target space from it, and screens are asked whether they are one when the app
 * looks for the space the member is in.
 */
interface SpaceContext
