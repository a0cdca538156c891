package com.syrino.android.extensions

import com.syrino.android.app.models.strings.MNString
import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.contract

/*
 * Small helpers on plain values: null checks, equality against several candidates, strings.
 */

/** True when this is null; a true result lets the compiler treat the value as null. */
@OptIn(ExperimentalContracts::class)
fun Any?.isNull(): Boolean
{
    contract { returns(false) implies (this@isNull != null) }
    return this == null
}

/** True when this is not null; a true result lets the compiler treat the value as non-null. */
@OptIn(ExperimentalContracts::class)
fun Any?.isNotNull(): Boolean
{
    contract { returns(true) implies (this@isNotNull != null) }
    return this != null
}

/** True when this equals any of [values]. */
fun <T> T.isEqualAny(vararg values: T): Boolean = values.any { it == this }

/** [ifTrue] when this is true, otherwise [ifFalse]. */
fun <T> Boolean.iff(ifTrue: T, ifFalse: T): T = if (this) ifTrue else ifFalse

/** The class name of this object, without its package, for logs. */
fun Any.simpleName(): String = this::class.java.simpleName

/** The empty string, as `String.empty()`, to read as intent rather than as a literal. */
@Suppress("UnusedReceiverParameter")
fun String.Companion.empty(): String = ""

/** This string with every whitespace character removed (spaces, tabs, non-breaking spaces). */
fun String.removeAllSpaces(): String = filterNot { it.isWhitespace() }

/** True when this is not null and holds something other than whitespace. */
@OptIn(ExperimentalContracts::class)
fun String?.isNotBlankOrNull(): Boolean
{
    contract { returns(true) implies (this@isNotBlankOrNull != null) }
    return !isNullOrBlank()
}

/**
 * This secret in a form safe for logs: its first and last [REDACT_VISIBLE_CHARS] characters
 * around a mask, enough to tell two values apart. Short values are masked entirely.
 */
fun String.redact(): String =
    if (length <= REDACT_VISIBLE_CHARS * 3) REDACT_MASK
    else take(REDACT_VISIBLE_CHARS) + REDACT_MASK + takeLast(REDACT_VISIBLE_CHARS)

private const val REDACT_VISIBLE_CHARS = 4
private const val REDACT_MASK = "****"

/** This text as a literal [MNString]; null becomes the empty string. */
fun String?.toMNString(): MNString = MNString.fromString(this)

/** True when the collection holds more than one item; null counts as empty. */
fun Collection<*>?.hasMultipleItems(): Boolean = (this?.size ?: 0) > 1

/** Moves the entry under [key] to the front of the map's order; a missing key changes nothing. */
fun <K, V> LinkedHashMap<K, V>.moveToBeginning(key: K)
{
    if (!containsKey(key)) return
    // A LinkedHashMap only appends, so the entry goes in first and the others after it.
    @Suppress("UNCHECKED_CAST")
    val value = remove(key) as V
    val rest = LinkedHashMap(this)
    clear()
    put(key, value)
    putAll(rest)
}

/** Moves the entry under [key] to the end of the map's order; a missing key changes nothing. */
fun <K, V> LinkedHashMap<K, V>.moveToEnd(key: K)
{
    if (!containsKey(key)) return
    @Suppress("UNCHECKED_CAST")
    val value = remove(key) as V
    put(key, value)
}
