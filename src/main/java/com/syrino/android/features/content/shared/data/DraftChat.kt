package com.syrino.android.features.content.shared.data

/** A chat message not sent yet. */
class DraftChat : BaseDraft()
