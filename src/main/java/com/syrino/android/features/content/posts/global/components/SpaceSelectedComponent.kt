package com.syrino.android.features.content.posts.global.components

import android.view.View

/** The space a new post goes to; only the binding dispatcher names it, for its view. */
class SpaceSelectedComponent(val rootView: View)
