/*
 * Queries a member scope for one name. It returns contributed functions when kind is 0 and
 * contributed variables for any other kind.
 */
package app.builtins.customizer

import kotlin.reflect.jvm.internal.impl.incremental.components.NoLookupLocation
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope

class MemberScopeLookup(
  private val name: Name,
  private val kind: Int,
) : (MemberScope) -> Collection<*> {

  override fun invoke(scope: MemberScope): Collection<*> {
    // Each branch uses its own lookup location. For example, kind 1 or -1 both reach the variable
    // branch with WHEN_GET_SUPER_MEMBERS.
    val gotten = when (kind) {
      0 -> scope.getContributedFunctions(
        name,
        NoLookupLocation.FROM_BUILTINS
      )
      else -> scope.getContributedVariables(
        name,
        NoLookupLocation.WHEN_GET_SUPER_MEMBERS
      )
    }

    return gotten
  }

}
