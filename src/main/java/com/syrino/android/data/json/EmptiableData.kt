package com.syrino.android.data.json

import com.syrino.android.app.callbacks.MNConsumer

/**
 * JSON data that can arrive blank: the API sends an empty object (or an empty list) where a value
 * is absent, and Gson then builds the object from its defaults. [isEmpty] tells such a blank apart
 * from a real value, so callers check "null or empty" in one step with the helpers below.
 */
interface EmptiableData {
    fun isEmpty(): Boolean
}

/** True when there is no value: no object at all, or a blank one. */
fun EmptiableData?.isNullOrEmpty(): Boolean = this == null || isEmpty()

/** True when there is a real value, i.e. neither null nor blank. */
fun EmptiableData?.isNotNullNorEmpty(): Boolean = !isNullOrEmpty()

/** Hands the value to [consumer] only when it is a real value (neither null nor blank). */
fun <T : EmptiableData> T?.doIfValid(consumer: MNConsumer<in T>) {
    if (this != null && !isEmpty()) {
        consumer.accept(this)
    }
}
