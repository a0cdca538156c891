package com.syrino.android.features.onboarding.external.models

import android.graphics.Bitmap
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.annotation.StringRes
import app.onboarding.OnboardingEventConsumer
import androidx.core.view.descendants
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.fancyspinner.FancySpinnerComponent
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.UserData
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.CurrentSession
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.content.shared.data.DraftComment
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy.*
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

/**
 * Onboarding of a member from outside a network: finding, creating or switching to one, signing
 * in or up, and passing its gates (screening questions, host approval, payment) until they enter.
 */
object ExternalOnboarding
{
    val navigator = ExternalOnboardingNavigator()

    /** What the member typed so far, carried between the sign-in, sign-up and password screens. */
    val userCredentials = UserCredentials()

    /** The network the member is creating (name and category), until it is created. */
    var newNetwork: Pair<String, Long>? = null

    /** Whether an onboarding screen is the one shown. */
    val isActive: Boolean
        get() = FragmentNavigator.currentFragment is ExternalOnboardingFragment

    /**
     * Tells the member the hosts let them in to the network being joined ([title], formatted with
     * its name); its only button ([button]) begins [strategy].
     */
    fun showApprovalAlert(strategy: ExternalOnboardingStrategy, @StringRes title: Int, @StringRes button: Int)
    {
        SmallDialogBuilder()
            .withAutoDismissOnOutsideClick(false)
            .withTitle(MNString.fromStringRes(title, Network.intermediate(true).name))
            .withGutter(ActionWithTitle(button, MNAction { navigator.beginStrategy(strategy) }))
            .show()
    }

    /** Takes the member in as signed in (no network yet) with their account record. */
    internal fun signedIn(user: UserData)
    {
        // Another member than the session's (signed in from the drawer's network switch) is not in
        // the network the app was in: they enter one through its gates, which start afresh.
        if (user.id != CurrentSession.user.id && CurrentSession.network.isValid())
        {
            val joining = CurrentSession.intermediateNetwork
            CurrentSession.start(User(user), Network())
            CurrentSession.intermediateNetwork = joining
            // A comment left written is the member's who left.
            DraftComment.clear()
        }
        else CurrentSession.user = User(user)
        userCredentials.password = ""
        // A photo taken in an earlier sign-up on this device is not this member's.
        userCredentials.avatarBitmap = null
    }
}

class UserCredentials : Serializable
{
    var email: String = ""
    var password: String = ""

    // Profile: the photo taken in onboarding, saved as the avatar once the member goes on.
    @Transient
    var avatarBitmap: Bitmap? = null

    fun hasAvatarBitmap(): Boolean = avatarBitmap != null
}

/** Where a screen is in its flow: the flow and the index of the screen in it. */
class StrategyStep(val type: ExternalOnboardingStrategy, val index: Int) : Serializable
{
    /** Shows the flow's next screen, or what follows the flow after its last one. */
    fun goForward()
    {
        if (index + 1 < type.screens.size) ExternalOnboarding.navigator.show(StrategyStep(type, index + 1))
        else ExternalOnboarding.navigator.finish(type)
    }

    fun goBack()
    {
        FragmentNavigator.handleBackPressed()
    }
}

/** Moves the member between the onboarding flows and into the network at their end. */
class ExternalOnboardingNavigator
{
    // Set while the network being created is sent.
    private var creatingNetwork = false

    /** The step of the onboarding screen shown last. */
    var currentStrategy = StrategyStep(LAUNCH_MULTI_TENANT, 0)
        internal set

    // The onboarding screens shown, bottom first.
    internal val screens = ArrayList<ExternalOnboardingFragment>()

    /** Starts onboarding over from the chooser, in place of every screen shown. */
    fun beginChooser()
    {
        AppSession.intermediateNetwork = null
        ExternalOnboarding.newNetwork = null
        ExternalOnboarding.userCredentials.email = ""
        show(StrategyStep(LAUNCH_MULTI_TENANT, 0), clearStack = true)
    }

    /** Begins [strategy] at [screen] (its first screen when null or not one of its screens). */
    @JvmOverloads
    fun beginStrategy(strategy: ExternalOnboardingStrategy, screen: ExternalOnboardingScreen? = null)
    {
        if (strategy.screens.isEmpty()) return finish(strategy)
        show(StrategyStep(strategy, strategy.screens.indexOf(screen).coerceAtLeast(0)))
    }

    fun beginNetworkSignIn() = beginStrategy(NETWORK_SIGN_IN)

    /** Closes the screens of the current flow, back to the screen that began it. */
    fun popCurrentStrategy()
    {
        val type = currentStrategy.type
        screens.takeLastWhile { it.viewModel.strategy.type == type }.forEach(FragmentNavigator::removeFragment)
    }

    /** Enters the network being joined: it becomes the session's, and the app's main screen shows. */
    fun beginCompletion()
    {
        val network = Network.intermediate(true)
        CurrentSession.start(CurrentSession.user, network)
        // The last network's conversations (and the chat search that narrowed them) are not this one's.
        Conversations.setSearchTerm("")
        AppConfig.addSavedNetwork(network.id)
        App.launchAppCore(false)
    }

    internal fun show(step: StrategyStep, clearStack: Boolean = false)
    {
        FragmentNavigator.showFragment(ExternalOnboardingFragment().withArguments(ARG_STEP to step), clearStack)
    }

    /** What follows [strategy] once its last screen goes forward. */
    internal fun finish(strategy: ExternalOnboardingStrategy)
    {
        val created = ExternalOnboarding.newNetwork
        when
        {
            strategy == LAUNCH_MULTI_TENANT -> beginNetworkSignIn()
            strategy == FORGOT_PASSWORD -> popCurrentStrategy()
            // A network being created needs an account first, then is created with it.
            created != null && !NetworkPresenter.isSignedIn -> beginStrategy(NETWORK_SIGN_UP)
            // The last step's button tapped twice creates one network; a failed creation may be asked again.
            created != null -> if (!creatingNetwork)
            {
                creatingNetwork = true
                NetworkPresenter.createNetwork(null, created.first, created.second, MNConsumer { data ->
                    creatingNetwork = false
                    ExternalOnboarding.newNetwork = null
                    AppSession.intermediateNetwork = data.toNetwork()
                    beginCompletion()
                }, MNConsumer<CommandError> { creatingNetwork = false; OnboardingEventConsumer<CommandError>(20).accept(it) })
            }
            // A new account with no network chosen picks among the member's networks, as sign-in does.
            strategy == NETWORK_SIGN_UP && AppSession.intermediateNetwork == null -> beginStrategy(NETWORK_SIGN_IN, ExternalOnboardingScreen.NETWORK_LIST)
            else -> passGates()
        }
    }

    /**
     * Sends the member where their standing in the network being joined takes them, fetching it
     * first when [refresh].
     */
    internal fun passGates(refresh: Boolean = true)
    {
        val status = AppSession.membershipStatus
        if (refresh) return status.refreshMembershipStatus(null, MNAction { passGates(false) }, OnboardingEventConsumer<CommandError>(5))
        when (status.membership.status)
        {
            "active" -> beginCompletion()
            "pending" -> beginStrategy(PRIVATE_QUESTIONS_AND_APPROVAL, ExternalOnboardingScreen.PENDING_APPROVAL)
            "none" -> beginStrategy(if (status.network.isPaid) PAID_SIGN_UP else PRIVATE_QUESTIONS_AND_APPROVAL)
            else -> beginStrategy(MEMBERSHIP_STATUS)
        }
    }

    internal companion object
    {
        const val ARG_STEP = "onboarding_step"
    }
}

/**
 * The member's standing in the network being joined (else the current one), with the network and
 * the bundle its plans are sold in, as last fetched.
 */
class MembershipStatus
{
    /** Set while the member changes from one bundle to another. */
    var isSwitchingBundles = false

    var network = NetworkData()
        private set
    var membership = MembershipData()
        private set
    var bundle = BundleData()
        private set

    /** Fetches the network, the member's standing in it and its bundle; [onSuccess] once all are in. */
    fun refreshMembershipStatus(handler: Any?, onSuccess: MNAction, onError: MNConsumer<in CommandError>)
    {
        NetworkPresenter.getNetwork(handler, Network.intermediate(true).id, MNConsumer { data ->
            network = data
            NetworkPresenter.getMembership(handler, data.id, MNConsumer { standing ->
                membership = standing
                if (data.bundleId == 0L) { bundle = BundleData(); return@MNConsumer onSuccess.run() }
                NetworkPresenter.getBundle(handler, data.bundleId, MNConsumer { bundle = it; onSuccess.run() }, onError)
            }, onError)
        }, onError)
    }

    fun isNonpaidBundle(): Boolean = bundle.isNonpaid

    fun isFirstPlanTokenGated(): Boolean = bundle.getFirstPlan().isTokenGated()

    fun isFirstPlanFree(): Boolean = bundle.getFirstPlan().price == 0L
}

/** A screen of external onboarding: builds its views into the fragment's column and runs them. */
abstract class BaseExternalOnboardingComponentFragmentModel
{
    lateinit var strategy: StrategyStep
    lateinit var fragment: ExternalOnboardingFragment
    protected lateinit var column: LinearLayout

    /** The screen's submit control, busy while what it sent runs. */
    val submitState = ButtonModel()

    internal fun build(column: LinearLayout)
    {
        this.column = column
        onBuild()
    }

    protected abstract fun onBuild()

    fun goForward() = strategy.goForward()

    @JvmOverloads
    fun beginStrategy(strategy: ExternalOnboardingStrategy, screen: ExternalOnboardingScreen? = null) =
        ExternalOnboarding.navigator.beginStrategy(strategy, screen)

    protected fun <T : View> add(view: T): T = view.also { column.addView(it) }

    // Profile: a view component's view, added like the plain views.
    protected fun component(component: BaseComponent<*, *>): View = add(component.createView(LayoutInflater.from(fragment.viewContext), column))

    protected fun text(text: CharSequence, size: Float = 16f): TextView =
        add(TextView(fragment.viewContext).apply { this.text = text; textSize = size; setPadding(0, 16, 0, 16) })

    protected fun text(@StringRes res: Int, size: Float = 16f) = text(fragment.resolveString(res), size)

    protected fun field(@StringRes hint: Int, type: Int = InputType.TYPE_CLASS_TEXT): EditText =
        // An id that is the same each time the screen is built, so what was typed outlives a rotation.
        add(EditText(fragment.viewContext).apply { id = column.childCount + 1; setHint(hint); inputType = type })

    /** A button that is disabled while what it started runs; [done] gives it back. */
    protected fun button(label: CharSequence, onClick: (Button) -> Unit): Button =
        add(Button(fragment.viewContext).apply { text = label; setOnClickListener { onClick(this) } })

    protected fun button(@StringRes label: Int, onClick: (Button) -> Unit) = button(fragment.resolveString(label), onClick)

    /** Reports a failed request and gives [button] back to the member. */
    fun failed(button: View?) = MNConsumer<CommandError> { error ->
        button?.isEnabled = true
        DialogUtil.showError(error)
    }
}

/** Shows one onboarding screen, whose model the step in its arguments names. */
class ExternalOnboardingFragment : MBFragment()
{
    val viewModel: BaseExternalOnboardingComponentFragmentModel by lazy {
        val step = getArgumentSafe(ExternalOnboardingNavigator.ARG_STEP, StrategyStep(LAUNCH_MULTI_TENANT, 0))
        step.type.screens[step.index].create().also { it.strategy = step; it.fragment = this }
    }

    /** The spinner of a purchase step, moved into its completed state once the step is done. */
    val spinnerComponent = FancySpinnerComponent()

    /** While [enable], the screen's views take no taps (a purchase is in progress). */
    fun toggleBodyTouchIntercept(enable: Boolean) = (view as? ViewGroup)?.descendants?.forEach { it.isEnabled = !enable }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        ExternalOnboarding.navigator.screens += this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        val column = LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL; setPadding(48, 48, 48, 48) }
        viewModel.build(column)
        return ScrollView(inflater.context).apply { isFillViewport = true; addView(column) }
    }

    override fun onResume()
    {
        super.onResume()
        ExternalOnboarding.navigator.currentStrategy = viewModel.strategy
    }

    override fun onDestroy()
    {
        ExternalOnboarding.navigator.screens -= this
        super.onDestroy()
    }
}
