package com.syrino.android.data.json.gif

import java.io.Serializable

/**
 * One page of a Tenor GIF search: the [results], and [next], the position to ask for to get the
 * following page (empty after the last one).
 */
data class TenorGifData(
    val results: List<TenorResult> = emptyList(),
    val next: String = "",
) : Serializable {

    /**
     * One GIF of the search. Tenor serves each GIF in several [mediaFormats], keyed by format name
     * ("gif" for the full one, "tinygif" for a small preview, ...).
     */
    data class TenorResult(
        val id: String = "",
        val mediaFormats: Map<String, TenorMedia> = emptyMap(),
    ) : Serializable

    /** One format of a GIF: where it is, its width and height in pixels ([dims]) and byte size. */
    data class TenorMedia(
        val url: String = "",
        val dims: List<Int> = emptyList(),
        val size: Long = 0L,
    ) : Serializable
}
