/*
 * Predicate that accepts a callable member only if it is a declaration and the customizer's
 * isMutable check passes for its containing class.
 */
package app.builtins.customizer

import kotlin.reflect.jvm.internal.impl.builtins.jvm.JvmBuiltInsCustomizer
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor

class MutableMemberFilter(
  private val customizer: JvmBuiltInsCustomizer,
) : (CallableMemberDescriptor) -> Boolean {

  override fun invoke(descriptor: CallableMemberDescriptor): Boolean {
    // && skips the cast for other kinds. Any DECLARATION not inside a ClassDescriptor throws
    // ClassCastException.
    return descriptor.kind == CallableMemberDescriptor.Kind.DECLARATION &&
      customizer.b.isMutable(descriptor.containingDeclaration as ClassDescriptor)
  }

}
