package com.syrino.android.models

/**
 * What a screen shows, by name: the screen's [name] and the data it was opened with, each under
 * a field key ("field:post_card"). Screens build it in `MBFragment.onCreateFragmentModel`; the
 * navigator names it when it logs a screen being shown, so a log tells which post or member a
 * screen was about.
 */
class FragmentModel(val name: String)
{
    private val fields = LinkedHashMap<String, Any?>()

    /** Adds (or replaces) the field [key]; returns the model for chaining. */
    fun attachField(key: String, value: Any?): FragmentModel
    {
        fields[key] = value
        return this
    }

    fun getFieldValue(key: String): Any? = fields[key]

    override fun toString(): String =
        if (fields.isEmpty()) name
        else fields.entries.joinToString(prefix = "$name{", postfix = "}") { (key, value) -> "$key=${describe(value)}" }

    // Plain values as they are, models by their class: enough to tell what the screen is
    // about without printing whole models.
    private fun describe(value: Any?): String = when (value)
    {
        null -> "null"
        is CharSequence, is Number, is Boolean, is Enum<*> -> value.toString()
        else -> value.javaClass.simpleName
    }
}
