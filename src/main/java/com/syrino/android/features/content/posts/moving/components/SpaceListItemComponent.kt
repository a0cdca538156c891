package com.syrino.android.features.content.posts.moving.components

import android.view.View

/** A space a post can be moved to; only the binding dispatcher names it, for its view. */
class SpaceListItemComponent(val rootView: View)
