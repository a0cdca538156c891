/*
 * Hosts a set of child fragments as tabs in a pager beneath an optional title bar and a floating
 * action button. onCreateView inflates the list layout, and onViewCreated attaches the button,
 * then either configures or hides the title. It then hands subclasses an action that calls
 * updateViewIfReady when setup finishes. Tabs are registered by slug into an IndexedMap, so they
 * can be reached by slug or by pager position. The pager's current item picks the current child,
 * which receives scroll checks and pending view updates.
 */
package com.syrino.android.ui.fragments.tabs

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import com.google.android.material.tabs.TabLayout
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.component.floatingactionbutton.FloatingActionButtonComponent
import com.syrino.android.app.component.floatingactionbutton.FloatingActionButtonModel
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.databinding.ListFragmentBinding
import com.syrino.android.extensions.autoCleared
import com.syrino.android.extensions.gone
import com.syrino.android.models.utils.HtmlUtil
import com.syrino.android.models.utils.IndexedMap
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.MBFragment
import op.ChildTab
import op.ParentHost
import tabs.TabbedPagerAdapter
import timber.log.Timber

@Deprecated(
    "There are various reasons why this experience was deprecated, ranging from design language not being consistent across " +
    "platforms to ramming in a button in place of the tabs while maintaing the naming of tabs" +
    "and functionality of a page viewer.  In general we are moving away from multiple states held in individual fragments " +
    "to be swapped between and instead are aiming toward a more consistent unified filtering paradigm" +
    "of mutable state in a single fragment controlled by filters and sorting methods"
)
abstract class LegacyBaseTabbedParentFragment : MBFragment() {

    /**
     * switchToChild, getCurrentChildFragment and the scroll checks all read this binding, so they
     * depend on onCreateView having run.
     */
    var binding by autoCleared<ListFragmentBinding>()
    val titleComponent = TitleComponent(TitleModel())

    abstract fun onPopulateParent()
    abstract fun onSetupParent(onComplete: MNAction)

    /**
     * Only read in onUpdateFragmentView; when true, an incoming intent update is forwarded to the
     * current child.
     */
    var viewUpdatePending = false
    open fun showTitle() = true

    val _childTabs = IndexedMap<ChildTab>()
    /**
     * Rebuilt on every access by walking positions 0 to size minus 1, with mapNotNull dropping any
     * position that has no entry.
     */
    val tabs: List<ChildTab> get() = (0 until _childTabs.size).mapNotNull { _childTabs[it] }
    var tabAdapter: TabbedPagerAdapter? = null
    var isPopulated = false
    var parentHost: ParentHost? = null
    /**
     * Subclasses override this to change the TabLayout mode; fixed is the default.
     */
    open val tabMode: Int = TabLayout.MODE_FIXED

    /**
     * Starts hidden and marked dirty, so the hidden state is applied once the component attaches
     * in onViewCreated; overriding getFloatingActionButtonModel supplies a different model.
     */
    private val fabModel = FloatingActionButtonModel().apply {
        gone()
        markDirty()
    }
    open fun getFloatingActionButtonModel(): FloatingActionButtonModel {
        return fabModel
    }

    /***************************************************************************************
     * LIFECYCLE METHODS
     ***************************************************************************************/
    override fun onUpdateFragmentView(intent: Intent) {
        super.onUpdateFragmentView(intent)

        // Nothing happens when the flag is false or when there is no current child.
        if (viewUpdatePending) {
            getCurrentChildFragment()?.updateViewIfReady()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first, so subclasses repopulate each time the
        // fragment returns.
        onPopulateParent()
    }

    /***************************************************************************************
     * VIEW SETUP
     ***************************************************************************************/
    override fun isViewAvailable() = isVisible

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        // attachToRoot is false because the returned view is attached by the framework.
        val inflatedView = inflater.inflate(R.layout.list_fragment, container, false)

        binding = ListFragmentBinding.bind(inflatedView)

        return inflatedView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Built from the overridable getter, so a subclass's model drives the button.
        val fabComponent = FloatingActionButtonComponent(getFloatingActionButtonModel())

        fabComponent.attachRootView(binding.floatingActionButton)

        // When the title is disabled, its layout is hidden, and each setTitle method below returns
        // early.
        if (!showTitle()) {
            binding.titleLayout.root.gone()
        } else {
            val rootInclude = binding.titleLayout
            titleComponent.apply {
                model.apply {
                    configureFor(this@LegacyBaseTabbedParentFragment)
                    setColorStyle(TitleColorStyle.DEFAULT_DARK)
                    setCornerStyle(0)
                    setPrimaryLeftAsDrawer()
                    markDirty()
                }
                attachToFragment(this@LegacyBaseTabbedParentFragment, rootInclude.root)
            }
        }

        // Passed to the subclass, which invokes it when its own setup is done, possibly later, to
        // trigger updateViewIfReady.
        val onComplete = MNAction {
            updateViewIfReady()
        }

        onSetupParent(onComplete)
    }

    override fun canScrollUp(): Boolean {
        // Defers to the current child and falls back to the base behaviour when no child is
        // selected.
        return getCurrentChildFragment()?.canScrollUp() ?: super.canScrollUp()
    }

    override fun canScrollDown(): Boolean {
        return getCurrentChildFragment()?.canScrollDown() ?: super.canScrollDown()
    }

    /****************************************************************************
     * Title Layout
     ****************************************************************************/
    @JvmOverloads
    fun setTitle(text: String, onClicked: MNAction = MNAction { }) {
        if (!showTitle()) return

        // The text has HTML stripped before display, and the click is routed through the given
        // action, which does nothing by default.
        titleComponent
            .model
            .setTitle(HtmlUtil.stripHtml(text)) { onClicked.run() }
            .markDirty()
    }

    fun setTitleLeftBackOrDismiss() {
        if (!showTitle()) return

        titleComponent
            .model
            .setPrimaryLeftAsBackOrDismiss(this)
            .markDirty()
    }

    fun setTitleRightIcon(@DrawableRes iconId: Int, onClicked: MNAction) {
        if (!showTitle()) return

        titleComponent
            .model
            .setPrimaryRightIcon(iconId) { onClicked.run() }
            .markDirty()
    }

    fun setTitleSecondaryRightIcon(@DrawableRes iconId: Int, onClicked: MNAction) {
        if (!showTitle()) return

        titleComponent
            .model
            .setSecondaryRightIcon(iconId) { onClicked.run() }
            .markDirty()
    }

    fun removeTitleSecondaryRightItem() {
        // Unlike the setters, this has no showTitle check, so it edits the model even when the
        // title is hidden.
        titleComponent.model.also {
            it.removeSecondaryRightItem()
                .markDirty()
        }
    }

    fun setTitleThirdRightIcon(@DrawableRes iconId: Int, onClicked: MNAction) {
        if (!showTitle()) return

        titleComponent
            .model
            .setTertiaryRightIcon(iconId) { onClicked.run() }
            .markDirty()
    }


    fun removeTitleThirdRightItem() {
        titleComponent.model.also {
            it.removeTertiaryRightItem()
                .markDirty()
        }
    }

    /*****************************************************************************************
     * CHILD LIST METHODS
     *****************************************************************************************/
    open fun onSwitchedToChild(slug: String) {
        // Switching always forces a refresh of the newly shown child.
        refreshChildList(slug, true)
    }

    fun refreshChildList(slug: String, force: Boolean = false) {
        (getChildFragment(slug) as? LegacyBaseTabbedChildListFragment)?.refreshList(force)
    }

    fun switchToChild(slug: String) {
        // Resolves the slug to its position and delegates to the position overload.
        if (_childTabs.contains(slug)) {
            switchToChild(_childTabs.indexAtKey(slug))
        } else {
            Timber.w("Attempted to switch to a child list that does not exist: $slug")
        }
    }

    /*****************************************************************************************
     * CHILD LIST METHODS - SHOULD NOT BREACH FROM THIS CLASS
     *****************************************************************************************/
    fun registerTab(slug: String, title: String, fragment: MBFragment) {
        Timber.d("Registering Child List: $slug (${fragment.javaClass.simpleName})")
        // A duplicate only logs a warning; the set below still stores the new tab under that slug.
        if (_childTabs.contains(slug)) {
            Timber.w("Duplicate Child Tab Slug Detected!")
        }
        _childTabs.set(slug, ChildTab(fragment, HtmlUtil.stripHtml(title)))
    }

    fun getChildFragment(slug: String): MBFragment? {
        return _childTabs.get(slug)?.fragment
    }

    fun switchToChild(position: Int) {
        // With three tabs, positions 0 to 2 are accepted, while 3 or -1 only logs a warning.
        if (position >= 0 && position < _childTabs.size) {
            binding.noSwipeTabPager.currentItem = position
            // The badge shows the tab's stripped title, or an empty string if that position has no
            // entry.
            binding.basicFilterBadge.setTitle(_childTabs.get(position)?.title ?: "")
        } else {
            Timber.w("Attempted to switch to a child list that was out of bounds: $position (Size: ${_childTabs.size})")
        }
    }

    fun getCurrentChildFragment(): MBFragment? {
        // The pager's current item is used directly as an index into _childTabs, so pager pages
        // must follow the order in which tabs were registered.
        return _childTabs.get(binding.noSwipeTabPager.currentItem)?.fragment
    }

}
