/*
 * Runs one of many small bodies chosen by the integer id given at construction, with an untyped
 * receiver and argument cast to whatever that body needs. A receiver or argument that does not
 * match the id fails with ClassCastException only when invoke runs. The bodies cover four kinds of
 * work: launching profile actions in a coroutine scope, web and UI hooks, OpenGL texture setup,
 * and reflection or JSON serialization helpers. Ids 23 and 25 go through invokeList. Any id
 * without its own branch, including negative ones, falls through to parsing the argument as JSON
 * with a FileWCSessionStore receiver.
 */
package com.syrino.android.features.profile.screens

import android.opengl.GLES20
import androidx.compose.runtime.MutableState
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.data.json.webui.JSHeaderButtonData
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.User
import com.syrino.android.extensions.isNull
import com.syrino.android.features.flexspaces.data.FlexSpaceMicroWithRoleData
import com.syrino.android.features.profile.models.PersonState
import com.syrino.android.features.profile.models.UserState
import com.syrino.android.features.web3.components.WalletsListComposite
import com.syrino.android.features.web3.models.json.body.CreateWalletBody
import com.syrino.android.features.webui.WebJSHooks
import com.syrino.android.features.webui.screens.WebFragment
import com.syrino.android.ui.components.DropdownComponent
import com.syrino.android.ui.components.DropdownComponentAdapter
import com.syrino.android.ui.components.DropdownModel
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.compose.components.badgebar.BadgeBarItemModel
import com.otaliastudios.opengl.core.Egloo
import com.otaliastudios.opengl.internal.GL_CLAMP_TO_EDGE
import com.otaliastudios.opengl.internal.GL_LINEAR
import com.otaliastudios.opengl.internal.GL_NEAREST
import com.otaliastudios.opengl.internal.GL_TEXTURE_MAG_FILTER
import com.otaliastudios.opengl.internal.GL_TEXTURE_MIN_FILTER
import com.otaliastudios.opengl.internal.GL_TEXTURE_WRAP_S
import com.otaliastudios.opengl.internal.GL_TEXTURE_WRAP_T
import com.otaliastudios.opengl.texture.GlTexture
import formatting.MapEntryFormatter
import hookactions.HookAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNamingStrategy
import kotlinx.serialization.json.internal.buildDeserializationNamesMap
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.internal.EnumSerializer
import kotlin.reflect.jvm.internal.KFunctionImpl
import kotlin.reflect.jvm.internal.KPackageImpl
import kotlin.reflect.jvm.internal.e0_2
import kotlin.reflect.jvm.internal.impl.builtins.jvm.CloneableClassScope
import kotlin.reflect.jvm.internal.impl.builtins.jvm.JvmBuiltInClassDescriptorFactory
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassKind
import kotlin.reflect.jvm.internal.impl.descriptors.ClassOrPackageFragmentDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.Modality
import kotlin.reflect.jvm.internal.impl.descriptors.ScopesHolderForClass
import kotlin.reflect.jvm.internal.impl.descriptors.SourceElement
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations
import kotlin.reflect.jvm.internal.impl.descriptors.impl.ClassDescriptorImpl
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.components.ReflectKotlinClass
import kotlin.reflect.jvm.internal.impl.load.java.components.JavaAnnotationDescriptor
import kotlin.reflect.jvm.internal.impl.load.java.components.JavaResolverCache
import kotlin.reflect.jvm.internal.impl.load.java.lazy.LazyJavaPackageFragmentProvider
import kotlin.reflect.jvm.internal.impl.load.java.lazy.LazyJavaResolverContext
import kotlin.reflect.jvm.internal.impl.load.java.lazy.computeNewDefaultTypeQualifiers
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaClassDescriptor
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaPackageFragment
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaPackageScope
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaPackage
import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope
import kotlin.reflect.jvm.internal.impl.storage.StorageManager
import kotlin.reflect.jvm.internal.impl.types.AbstractTypeConstructor
import kotlin.reflect.jvm.internal.impl.types.LazyWrappedType
import kotlin.reflect.jvm.internal.impl.types.checker.KotlinTypeRefiner
import kotlin.reflect.jvm.internal.impl.types.checker.NewCapturedTypeConstructor
import kotlin.reflect.jvm.internal.impl.types.checker.refineTypes
import kotlin.reflect.jvm.internal.impl.types.model.KotlinTypeMarker
import org.walletconnect.impls.FileWCSessionStore
import refinement.RefiningTypeConstructor

// Several lambda bodies sharing one class; [id] selects the body to run.
class PersonScreenLambda(val receiver: Any?, val argument: Any?, val id: Int) : () -> Any? {
    /**
     * Side-effect bodies return Unit; the others return the object they build or look up.
     */
    override fun invoke(): Any? = when (id) {
        // Ids 0, 1, 2 and 4 share one pattern: launch an action built from the argument and return
        // at once, without waiting on the Job.
        0 -> {
            (receiver as CoroutineScope).launch(
                block = PersonRefreshAction(argument as Person, null) as suspend CoroutineScope.() -> Unit
            )
            Unit
        }
        1 -> {
            (receiver as CoroutineScope).launch(
                block = FlexSpaceRoleAction(argument as FlexSpaceMicroWithRoleData, null) as suspend CoroutineScope.() -> Unit
            )
            Unit
        }
        2 -> {
            (receiver as CoroutineScope).launch(
                block = PersonStateAction(argument as PersonState, null) as suspend CoroutineScope.() -> Unit
            )
            Unit
        }
        // Location data is cleared first, and only then is the loading flag set back to false.
        3 -> {
            (receiver as User).clearLocationData()
            setLocationLoading(argument as MutableState<Boolean>, false)
            Unit
        }
        4 -> {
            (receiver as CoroutineScope).launch(
                block = UserStateAction(argument as UserState, null) as suspend CoroutineScope.() -> Unit
            )
            Unit
        }
        // The add-wallet button is marked busy before the body goes to the optional handler.
        // DeferredSwitchAction(this, 12) is passed as the handler's second argument.
        5 -> (receiver as WalletsListComposite).run {
            addWalletButton.model.markBusy()
            model.onAddWalletHandler?.accept(argument as CreateWalletBody,
                DeferredSwitchAction(this, 12))
            Unit
        }
        // parseBoolean is true only for "true" in any letter case, so null, "1" or "yes" all turn
        // the swipe lock off.
        6 -> (receiver as WebJSHooks).run {
            fragment.toggleSwipeLock(java.lang.Boolean.parseBoolean(argument as String?))
            Unit
        }
        // A text update and an icon update each remove the current right item first. When both are
        // present, the icon runs second and replaces the text button. Taps go to HookAction ids 5
        // (text) and 6 (icon). The title is then marked dirty after the enabled flag is applied.
        7 -> ((receiver as WebJSHooks).fragment.primaryTitle.model as TitleModel).run {
            argument as JSHeaderButtonData
            if (argument.hasTextUpdate()) {
                removePrimaryRightItem()
                setPrimaryRightTextButton(argument.text!!, HookAction(receiver as WebJSHooks, 5))
            }
            if (argument.hasIconUpdate()) {
                removePrimaryRightItem()
                setPrimaryRightIcon(argument.iconResource, HookAction(receiver as WebJSHooks, 6))
            }
            togglePrimaryRightEnabled(isEnabled)
            markDirty()
            Unit
        }
        // A pending deferred back action takes priority and is cleared after one run, so the next
        // press reaches the MNAction through MNCallback.safeInvoke.
        8 -> (receiver as WebFragment).run {
            if (deferredBackAction.isNull()) {
                MNCallback.safeInvoke(argument as MNAction)
            } else {
                deferredBackAction?.run()
                deferredBackAction = null
            }
            Unit
        }
        // Returns a new adapter over the model's entries, built with the root view's context;
        // nothing attaches it here.
        9 -> (receiver as DropdownComponent<Any?>).run {
            DropdownComponentAdapter(this, rootView.context, (argument as DropdownModel<Any?>).entries)
        }
        // The callback's own result is discarded.
        10 -> {
            (receiver as (BadgeBarItemModel) -> Any?).invoke(argument as BadgeBarItemModel)
            Unit
        }
        // Storage is allocated only when width, height, format, type and the internal format
        // passed as argument are all non-null. Null data leaves the texels undefined. The filter
        // and wrap parameters below are set in every case: nearest minification, linear
        // magnification and edge clamping on both axes, followed by a GL error check.
        11 -> (receiver as GlTexture).run {
            if (width != null && height != null && format != null) {
                val internalFormat = argument as Int?
                if (internalFormat != null && type != null) {
                    GLES20.glTexImage2D(target, 0, internalFormat, width!!, height!!, 0, format!!, type!!, null)
                }
            }
            GLES20.glTexParameterf(target, GL_TEXTURE_MIN_FILTER.toInt(), GL_NEAREST.toFloat())
            GLES20.glTexParameterf(target, GL_TEXTURE_MAG_FILTER.toInt(), GL_LINEAR.toFloat())
            GLES20.glTexParameteri(target, GL_TEXTURE_WRAP_S.toInt(), GL_CLAMP_TO_EDGE.toInt())
            GLES20.glTexParameteri(target, GL_TEXTURE_WRAP_T.toInt(), GL_CLAMP_TO_EDGE.toInt())
            Egloo.checkGlError("glTexParameter")
            Unit
        }
        // Looks up a function descriptor in the function's container by the name given as
        // argument.
        12 -> (receiver as KFunctionImpl).run {
            container.findFunctionDescriptor(argument as String, h)
        }
        // Loads the multifile facade class of the package, if there is one.
        13 -> (receiver as e0_2).run {
            val property = e0_2.h[0]
            val multifileClassName =
                (c.getValue(this, property) as ReflectKotlinClass?)?.classHeader?.multifileClassName
            // An empty name counts as absent. Otherwise the JVM internal form is turned into a
            // binary name before loading, for example "kotlin/collections/CollectionsKt" becomes
            // "kotlin.collections.CollectionsKt".
            if (multifileClassName != null && multifileClassName.length > 0) {
                (argument as KPackageImpl).jClass.classLoader.loadClass(multifileClassName.replace('/', '.'))
            } else {
                null
            }
        }
        // Builds an annotation-style string: "@", the canonical class name, then the map entries
        // inside parentheses separated by ", ". An empty map gives, for example, "@foo.Bar()".
        14 -> (receiver as Class<*>).let {
            argument as Map<*, *>
            StringBuilder().run {
                append('@')
                append(it.canonicalName)
                argument.entries.joinTo(this, ", ", "(", ")",
                    transform = MapEntryFormatter.INSTANCE as (Map.Entry<*, *>) -> CharSequence)
                toString()
            }
        }
        // Builds an abstract interface descriptor whose only supertype is Any, with no source
        // element, created in the given storage manager.
        15 -> (receiver as JvmBuiltInClassDescriptorFactory).run {
            argument as StorageManager
            ClassDescriptorImpl(
                b.invoke(a) as DeclarationDescriptor,
                JvmBuiltInClassDescriptorFactory.f, Modality.ABSTRACT, ClassKind.INTERFACE,
                listOf(a.builtIns.anyType),
                SourceElement.NO_SOURCE, false, argument
            ).apply {
                // The member scope is a CloneableClassScope over this descriptor, with an empty
                // constructor set and no primary constructor.
                initialize(CloneableClassScope(argument, this), emptySet(),
                    null)
            }
        }
        // Copies the class descriptor under the new containing descriptor, using the empty
        // resolver cache.
        16 -> (receiver as LazyJavaClassDescriptor).copy(JavaResolverCache.EMPTY,
            argument as ClassDescriptor)
        17 -> (receiver as ScopesHolderForClass<*>).b.invoke(argument as KotlinTypeRefiner) as MemberScope
        // Resolves the annotation's fully qualified name to a built-in class and returns that
        // class's default type.
        18 -> (receiver as LazyJavaResolverContext).module.builtIns
            .getBuiltInClassByFqName((argument as JavaAnnotationDescriptor).fqName).defaultType
        // Ids 19 and 20 compute the same qualifiers. Id 19 reads the annotations off a class or
        // package fragment; id 20 takes the Annotations directly.
        19 -> computeNewDefaultTypeQualifiers(receiver as LazyJavaResolverContext,
            (argument as ClassOrPackageFragmentDescriptor).annotations)
        20 -> computeNewDefaultTypeQualifiers(receiver as LazyJavaResolverContext,
            argument as Annotations)
        21 -> LazyJavaPackageFragment((receiver as LazyJavaPackageFragmentProvider).a,
            argument as JavaPackage)
        // Returns the class names the finder knows in the package that owns the scope.
        22 -> (receiver as LazyJavaResolverContext).components.finder
            .knownClassNamesInPackage(
                (argument as LazyJavaPackageScope).ownerDescriptor.fqName
            )
        // Ids 23 and 25 both return lists, so both are handled by invokeList, which branches on id
        // again.
        23 -> invokeList()
        24 -> (receiver as KotlinTypeRefiner).refineType(
            (argument as LazyWrappedType).c.invoke() as KotlinTypeMarker
        )
        25 -> invokeList()
        // createUnmarkedDescriptor runs only when the first value is null; it uses the argument as
        // the name.
        26 -> (receiver as EnumSerializer<*>).let {
            it.b ?: it.createUnmarkedDescriptor(argument as String)
        }
        27 -> (receiver as SerialDescriptor).buildDeserializationNamesMap(argument as Json)
        // Gives one JSON name per element, by index. For example, three elements yield an array of
        // size 3 for indices 0, 1 and 2, and zero elements yield an empty array.
        28 -> (receiver as SerialDescriptor).run {
            argument as JsonNamingStrategy
            Array(elementsCount) { argument.serialNameForJson(this, it, getElementName(it)) }
        }
        else -> (receiver as FileWCSessionStore).a.fromJson(argument as String) as Map<*, *>?
    }

    /**
     * Reached only from ids 23 and 25 in invoke, so the else branch serves id 25.
     */
    fun invokeList(): List<*> = when (this.id) {
        23 -> (receiver as RefiningTypeConstructor).run {
            // Refines the argument constructor's supertypes with the receiver's own refiner.
            refiner.refineTypes((argument as AbstractTypeConstructor).supertypes)
        }
        else -> (receiver as NewCapturedTypeConstructor).supertypes.let { supertypes ->
            argument as KotlinTypeRefiner
            // Every supertype is refined with the same refiner and order is kept; no supertypes
            // gives an empty list.
            supertypes.map { it.refine(argument) }
        }
    }
}
