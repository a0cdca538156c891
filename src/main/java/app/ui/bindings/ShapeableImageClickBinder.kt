/*
 * Installs an IndexedClickListener built from the owner with code 25 on the ShapeableImageView it
 * receives, replacing any click listener set before.
 */
package app.ui.bindings

import app.ui.listeners.IndexedClickListener

import com.google.android.material.imageview.ShapeableImageView

import kotlin.Unit
import kotlin.jvm.functions.Function1

internal class ShapeableImageClickBinder(private val owner: ShapeableImageOwner) : Function1<Any?, Unit> {

    override fun invoke(p1: Any?) {
        val shapeableImageView = p1 as ShapeableImageView
        val me = owner

        shapeableImageView.setOnClickListener(
            IndexedClickListener(me, 25)
        )
    }
}
