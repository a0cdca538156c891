package com.syrino.android.features.flexspaces.api

import com.syrino.android.app.models.spaces.api.FlexSpace

/** The backstage space where a live broadcast's speakers wait; left like any flex space. */
class GreenRoom(id: Long = 0L, name: String = "") : FlexSpace(id, name)
