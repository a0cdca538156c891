package rum.fragments

import androidx.fragment.app.Fragment

// Attributes provider that reports no attributes for any fragment
object EmptyFragmentAttributes : (Fragment) -> Map<String, Any?> {
    /**
     * Fragment arguments are never read; every fragment gets an empty map.
     */
    override fun invoke(fragment: Fragment): Map<String, Any?> =
        emptyMap()
}
