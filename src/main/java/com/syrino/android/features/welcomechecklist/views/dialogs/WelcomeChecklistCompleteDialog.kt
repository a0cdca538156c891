package com.syrino.android.features.welcomechecklist.views.dialogs

import com.syrino.android.ui.fragments.MBFragment

/** Tells the member the welcome checklist is done; its "dismiss" argument runs on closing. */
class WelcomeChecklistCompleteDialog : MBFragment()
