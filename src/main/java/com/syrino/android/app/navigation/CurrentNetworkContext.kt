package com.syrino.android.app.navigation

/**
 * A screen whose space is the current network itself (network-wide lists such as saved posts),
 * rather than one space in it.
 */
interface CurrentNetworkContext : SpaceContext
