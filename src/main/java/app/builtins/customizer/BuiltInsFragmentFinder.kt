/*
 * Looks up one package in the given module and returns the first of its fragments that is a
 * BuiltInsPackageFragment. Other fragment types are ignored.
 */
package app.builtins.customizer

import kotlin.reflect.jvm.internal.impl.builtins.BuiltInsPackageFragment
import kotlin.reflect.jvm.internal.impl.builtins.jvm.JvmBuiltInClassDescriptorFactory
import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor

object BuiltInsFragmentFinder : (ModuleDescriptor) -> BuiltInsPackageFragment {
  override fun invoke(module: ModuleDescriptor): BuiltInsPackageFragment {
    val providers = module
      .getPackage(JvmBuiltInClassDescriptorFactory.e)
      .fragments
      .filterIsInstance<BuiltInsPackageFragment>()
    // first() throws NoSuchElementException when no fragment of that type exists.
    return providers.first()
  }
}
