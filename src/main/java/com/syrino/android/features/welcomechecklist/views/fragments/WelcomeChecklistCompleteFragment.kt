package com.syrino.android.features.welcomechecklist.views.fragments

import com.syrino.android.ui.fragments.MBFragment

/** The welcome checklist's done screen; its "dismiss" argument runs on closing. */
class WelcomeChecklistCompleteFragment : MBFragment()
