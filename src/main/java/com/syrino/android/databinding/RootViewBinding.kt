package com.syrino.android.databinding

import android.view.View
import androidx.viewbinding.ViewBinding

/**
 * Bindings of components whose views no caller reads by id (app.lazy.ComponentFactoryLambda binds
 * them to the components' root views): each holds just the root, and `bind` is the generated
 * bindings' entry.
 */
abstract class RootViewBinding(private val rootView: View) : ViewBinding
{
    override fun getRoot(): View = rootView
}

class ComponentAvatarDetailBinding private constructor(root: View) : RootViewBinding(root)
{
    companion object { @JvmStatic fun bind(rootView: View) = ComponentAvatarDetailBinding(rootView) }
}

class ComponentBundleCardBinding private constructor(root: View) : RootViewBinding(root)
{
    companion object { @JvmStatic fun bind(rootView: View) = ComponentBundleCardBinding(rootView) }
}

class ComponentCancelProgressBinding private constructor(root: View) : RootViewBinding(root)
{
    companion object { @JvmStatic fun bind(rootView: View) = ComponentCancelProgressBinding(rootView) }
}

class ComponentInternalOnboardingFooterBinding private constructor(root: View) : RootViewBinding(root)
{
    companion object { @JvmStatic fun bind(rootView: View) = ComponentInternalOnboardingFooterBinding(rootView) }
}

class ComponentInternalOnboardingHeaderBinding private constructor(root: View) : RootViewBinding(root)
{
    companion object { @JvmStatic fun bind(rootView: View) = ComponentInternalOnboardingHeaderBinding(rootView) }
}

class ComponentLinkEditBinding private constructor(root: View) : RootViewBinding(root)
{
    companion object { @JvmStatic fun bind(rootView: View) = ComponentLinkEditBinding(rootView) }
}

class ComponentMembershipStatusAtAGlanceBinding private constructor(root: View) : RootViewBinding(root)
{
    companion object { @JvmStatic fun bind(rootView: View) = ComponentMembershipStatusAtAGlanceBinding(rootView) }
}

class ComponentMembershipStatusStepBinding private constructor(root: View) : RootViewBinding(root)
{
    companion object { @JvmStatic fun bind(rootView: View) = ComponentMembershipStatusStepBinding(rootView) }
}

class ComponentSearchInitialStateHeaderBinding private constructor(root: View) : RootViewBinding(root)
{
    companion object { @JvmStatic fun bind(rootView: View) = ComponentSearchInitialStateHeaderBinding(rootView) }
}

class ComponentSearchResultAppLinkBinding private constructor(root: View) : RootViewBinding(root)
{
    companion object { @JvmStatic fun bind(rootView: View) = ComponentSearchResultAppLinkBinding(rootView) }
}

class ComponentSearchResultArticleBinding private constructor(root: View) : RootViewBinding(root)
{
    companion object { @JvmStatic fun bind(rootView: View) = ComponentSearchResultArticleBinding(rootView) }
}

class ComponentSearchResultCommentBinding private constructor(root: View) : RootViewBinding(root)
{
    companion object { @JvmStatic fun bind(rootView: View) = ComponentSearchResultCommentBinding(rootView) }
}

class ComponentSearchResultEventBinding private constructor(root: View) : RootViewBinding(root)
{
    companion object { @JvmStatic fun bind(rootView: View) = ComponentSearchResultEventBinding(rootView) }
}

class ComponentSearchResultFlexSpaceBinding private constructor(root: View) : RootViewBinding(root)
{
    companion object { @JvmStatic fun bind(rootView: View) = ComponentSearchResultFlexSpaceBinding(rootView) }
}

class ComponentSearchResultMemberBinding private constructor(root: View) : RootViewBinding(root)
{
    companion object { @JvmStatic fun bind(rootView: View) = ComponentSearchResultMemberBinding(rootView) }
}

class ComponentSearchResultPollBinding private constructor(root: View) : RootViewBinding(root)
{
    companion object { @JvmStatic fun bind(rootView: View) = ComponentSearchResultPollBinding(rootView) }
}

class ComponentSearchResultSegmentBinding private constructor(root: View) : RootViewBinding(root)
{
    companion object { @JvmStatic fun bind(rootView: View) = ComponentSearchResultSegmentBinding(rootView) }
}

class SplashFragmentBinding private constructor(root: View) : RootViewBinding(root)
{
    companion object { @JvmStatic fun bind(rootView: View) = SplashFragmentBinding(rootView) }
}
