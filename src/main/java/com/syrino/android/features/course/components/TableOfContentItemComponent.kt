package com.syrino.android.features.course.components

import android.view.View

/** An entry of a course's table of contents; only the binding dispatcher names it, for its view. */
class TableOfContentItemComponent(val rootView: View)
