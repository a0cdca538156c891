/*
 * Turns a pair of names into a one-entry Annotations holding a Deprecated annotation. The
 * annotation steers callers from a List member to a stdlib extension.
 */
package app.builtins.customizer

import kotlin.reflect.jvm.internal.impl.builtins.jvm.JvmBuiltInsCustomizer
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.createDeprecatedAnnotation

class ListDeprecationAnnotationFactory(
  private val customizer: JvmBuiltInsCustomizer,
) : (Pair<String, String>) -> Annotations {

  override fun invoke(pair: Pair<String, String>): Annotations {
    // First is the deprecated member and second is its replacement. For example, ("getFirst",
    // "first") gives the message about 'getFirst()' and replaceWith "first()".
    val (oldFunctionName, newFunctionName) = pair
    // forcePropagationDeprecationToOverrides is set to true so overrides also carry the
    // deprecation.
    return customizer.a.builtIns.createDeprecatedAnnotation(
      message = "'${oldFunctionName}()' member of " +
        "List is redundant in Kotlin " +
        "and might be removed soon. Please use " +
        "'${newFunctionName}()' stdlib extension instead",
      replaceWith = "$newFunctionName()",
      forcePropagationDeprecationToOverrides = true,
    )
      .let { annotation ->
        Annotations.Companion.create(
          listOf(annotation)
        )
      }
  }

}
