package com.syrino.android.features.live.views.dialogs

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.live.data.ChimeMeetingData

/** The ready-to-go step as a dialog: who gets the meeting once it is ready, or the error. */
class ReadyToGoDialog(
    val onMeetingReady: Lazy<MNConsumer<ChimeMeetingData>>,
    val onMeetingError: Lazy<MNConsumer<CommandError>>,
)
