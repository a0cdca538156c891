package com.syrino.android.features.indicators.data

import java.io.Serializable

/** One of the member's activity indicators, as the API lists them. */
class IndicatorData : Serializable
