package com.syrino.android.app.models.strings

import androidx.annotation.StringRes

/**
 * Builds one [MNString] from pieces appended in order: literals and string resources with format
 * arguments. Nothing is resolved here; the result resolves every piece against the context it is
 * finally shown in, so a built text follows that context's locale like any other MNString.
 */
class MNStringBuilder
{
    private val parts = ArrayList<MNString>()

    /** Appends a literal; null appends nothing, so optional fields can be passed straight in. */
    fun append(text: String?): MNStringBuilder = apply {
        if (!text.isNullOrEmpty()) parts.add(MNString.fromString(text))
    }

    /** Appends a string resource formatted with [args] (MNString arguments resolve too). */
    fun append(@StringRes res: Int, vararg args: Any?): MNStringBuilder = apply {
        parts.add(MNString.fromStringRes(res, *args))
    }

    /** The text appended so far; later appends do not change an MNString already built. */
    fun build(): MNString = MNString.concat(parts)
}
