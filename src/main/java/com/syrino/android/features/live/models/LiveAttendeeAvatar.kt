package com.syrino.android.features.live.models

import com.syrino.android.data.json.PersonThinData

/** The avatar of a member attending a livestream; a tap opens their profile (dispatcher case 18). */
class LiveAttendeeAvatar(val person: PersonThinData)
