package com.syrino.android.extensions

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A fragment property that holds a value only while the fragment has a view, typically the
 * view binding: it is cleared when the view is destroyed, so the fragment does not keep a dead
 * view tree alive while it sits on the back stack.
 */
class AutoClearedValue<T : Any>(fragment: Fragment) : ReadWriteProperty<Fragment, T>
{
    private var value: T? = null

    init
    {
        // The view lifecycle changes with each view, so an observer goes on every new one as the
        // fragment is created.
        fragment.lifecycle.addObserver(object : DefaultLifecycleObserver
        {
            override fun onCreate(owner: LifecycleOwner)
            {
                fragment.viewLifecycleOwnerLiveData.observe(fragment) { viewOwner ->
                    viewOwner?.lifecycle?.addObserver(object : DefaultLifecycleObserver
                    {
                        override fun onDestroy(owner: LifecycleOwner)
                        {
                            value = null
                        }
                    })
                }
            }
        })
    }

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T =
        value ?: throw IllegalStateException("${property.name} is read while the fragment has no view")

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: T)
    {
        this.value = value
    }
}

/** Creates an [AutoClearedValue] for this fragment. */
fun <T : Any> Fragment.autoCleared(): AutoClearedValue<T> = AutoClearedValue(this)
