package com.syrino.android.features.segments.repository

/** The network's segments (badges among them), handed to the screens that show them. */
class SegmentRepository
