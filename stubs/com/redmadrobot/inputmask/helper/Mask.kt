package com.redmadrobot.inputmask.helper

import com.redmadrobot.inputmask.model.CaretString

/**
 * Stand-in for input-mask-android's Mask (com.redmadrobot:input-mask-android, not served), with the
 * members the legacy edit field calls. A format such as "[000]-[00]" holds, in brackets, slots for
 * what the member types: 0 a digit, A a letter, _ a letter or digit (9, a and - the optional
 * ones); characters outside brackets are fixed and go into the formatted text only.
 */
class Mask(format: String)
{
    private class Slot(val char: Char, val isFixed: Boolean)
    {
        val isOptional = !isFixed && char in "9a-"

        fun accepts(c: Char): Boolean = when (char.lowercaseChar())
        {
            '0', '9' -> c.isDigit()
            'a' -> c.isLetter()
            else -> c.isLetterOrDigit()
        }
    }

    private val slots = mutableListOf<Slot>().apply {
        var inBrackets = false
        for (c in format)
            when
            {
                c == '[' -> inBrackets = true
                c == ']' -> inBrackets = false
                else -> add(Slot(c, !inBrackets))
            }
    }

    /**
     * Puts [text] through the mask: characters no slot takes are dropped, fixed characters are
     * inserted as the text reaches them (and after its end only with [autocomplete]). The caret
     * keeps its place among what the member typed.
     */
    fun apply(text: CaretString, autocomplete: Boolean): Result
    {
        val input = text.string
        val formatted = StringBuilder()
        val value = StringBuilder()
        var i = 0
        var slot = 0
        var caret = 0
        while (slot < slots.size)
        {
            val s = slots[slot]
            if (s.isFixed)
            {
                if (i >= input.length && !autocomplete) break
                formatted.append(s.char)
                // A typed fixed character is taken as the one the mask inserts.
                if (i < input.length && input[i] == s.char) i++
                slot++
            }
            else
            {
                if (i >= input.length) break
                when
                {
                    s.accepts(input[i]) -> { formatted.append(input[i]); value.append(input[i]); i++; slot++ }
                    // An optional slot the character does not fit is left empty.
                    s.isOptional -> slot++
                    else -> i++
                }
            }
            if (i <= text.caretPosition) caret = formatted.length
        }
        val complete = slots.drop(slot).none { !it.isFixed && !it.isOptional }
        return Result(CaretString(formatted.toString(), caret), value.toString(), complete)
    }

    /**
     * The formatted text with its caret, the value typed into the slots, and whether every
     * mandatory slot is filled. The parts are numbered as in the library, whose third (affinity)
     * the app never reads.
     */
    class Result(private val formattedText: CaretString, private val extractedValue: String, private val complete: Boolean)
    {
        operator fun component1() = formattedText

        operator fun component2() = extractedValue

        operator fun component4() = complete
    }
}
