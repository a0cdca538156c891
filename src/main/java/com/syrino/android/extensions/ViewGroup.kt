package com.syrino.android.extensions

import android.view.LayoutInflater
import android.view.ViewGroup

/** An inflater bound to this group's context, for inflating children into it. */
val ViewGroup.inflater: LayoutInflater
    get() = LayoutInflater.from(context)
