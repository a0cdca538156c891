package com.syrino.android.app.models.strings

import android.content.Context
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.Fragment
import com.syrino.android.ui.components.todo.base.BaseComponent
import java.io.Serializable
import java.util.Locale

/**
 * Text that resolves against a context when it is shown: a literal, a string resource or a
 * plural resource, with format arguments (themselves resolved when they are MNStrings), or a
 * concatenation of such texts.
 */
class MNString private constructor(
    private val text: String?,
    private val res: Int,
    private val quantity: Int?,
    private val args: List<Any?>,
    private val upperCase: Boolean,
    // Non-empty only for a concatenation; each part resolves on its own, in order.
    private val parts: List<MNString> = emptyList()
) : Serializable
{
    constructor(text: String) : this(text, 0, null, emptyList(), false)

    fun get(context: Context): String
    {
        val formatArgs = args.map { if (it is MNString) it.get(context) else it }.toTypedArray()
        val value = when
        {
            parts.isNotEmpty() -> parts.joinToString("") { it.get(context) }
            text != null -> text
            quantity != null -> context.resources.getQuantityString(res, quantity, *formatArgs)
            res == 0 -> ""
            formatArgs.isEmpty() -> context.getString(res)
            else -> context.getString(res, *formatArgs)
        }
        return if (upperCase) value.uppercase(Locale.getDefault()) else value
    }

    fun get(fragment: Fragment): String = get(fragment.requireContext())

    fun get(component: BaseComponent<*, *>): String = get(component.viewContext)

    fun withUpperCase(): MNString = MNString(text, res, quantity, args, true, parts)

    /** This text followed by [suffix]; this one still resolves (and upper-cases) on its own. */
    operator fun plus(suffix: String): MNString = concat(listOf(this, MNString(suffix)))

    /** Resolves in composition; plural resources need a context, which this reads from it. */
    @Composable
    fun pluralSafe(): String = get(LocalContext.current)

    override fun equals(other: Any?): Boolean =
        other is MNString && text == other.text && res == other.res && quantity == other.quantity &&
            args == other.args && upperCase == other.upperCase && parts == other.parts

    override fun hashCode(): Int = listOf(text, res, quantity, args, upperCase, parts).hashCode()

    companion object
    {
        @JvmField
        val EMPTY = MNString("")

        @JvmStatic
        fun fromString(text: String?): MNString = MNString(text ?: "")

        @JvmStatic
        fun fromStringRes(@StringRes res: Int, vararg args: Any?): MNString =
            MNString(null, res, null, args.toList(), false)

        @JvmStatic
        fun fromPluralStringRes(@PluralsRes res: Int, quantity: Int, vararg args: Any?): MNString =
            MNString(null, res, quantity, args.toList(), false)

        /** Joins [parts] into one text; an empty list is the empty text. */
        internal fun concat(parts: List<MNString>): MNString =
            if (parts.isEmpty()) EMPTY else MNString(null, 0, null, emptyList(), false, parts.toList())
    }
}
