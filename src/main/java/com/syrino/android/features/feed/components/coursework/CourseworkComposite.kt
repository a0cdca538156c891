/*
 * Builds a course item row from three stacked children: a PostCardComposite for the item, a
 * completion switch, and an action card for the quiz. Handlers for the switch and the quiz card
 * are wired once in init, and the post's tap is wired in onInitializeLayout. onPopulateView pushes
 * the model's course item and coursework into each child. Changes go through the model
 * (recordVisit, PostCompletionAction) or through QuizResultCoroutine in this row's
 * subscriptionScope. CourseworkBinder makes one composite per row and swaps the course item into
 * its model on each bind.
 */
package com.syrino.android.features.feed.components.coursework

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.coursework.PostCompletionAction
import app.coursework.QuizResultCoroutine
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.detail.components.ActionCardComponent
import com.syrino.android.features.detail.components.ActionCardModel
import com.syrino.android.features.feed.components.PostCardComposite
import com.syrino.android.features.feed.models.CourseItemCard
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.quiz.screens.QuizFragment
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.SwitchComponent
import com.syrino.android.ui.components.SwitchModel
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.todo.base.BaseComponent
import kotlinx.coroutines.launch

/**
 * A course item in a feed: the post (opening it records a visit), a "Mark as complete" switch
 * when marking counts toward completing it, and a card for its quiz: to take it, or once taken to
 * see the latest results.
 */
class CourseworkComposite(model: CourseworkCompositeModel, feedContext: Int) :
    BaseComponent<CourseworkComposite, CourseworkCompositeModel>(model), SubscriptionHandler
{
    // Gets this row's feedContext at creation. Its card is set on every onPopulateView.
    private val post = PostCardComposite(PostCardComposite.Model().apply { this.feedContext = feedContext })
    private val completion = SwitchComponent(SwitchModel().setTitle(R.string.mark_as_complete))
    private val quizCard = ActionCardComponent(ActionCardModel())

    init
    {
        // The switch goes busy before the request, so onPopulateView leaves its checked state
        // alone meanwhile. Success only clears busy; failure flips it back to !isComplete.
        completion.model.setOnToggleHandler(MNBiConsumer { switch, isComplete ->
            switch.markBusy()
            // A failed change puts the switch back as it was.
            PostCompletionAction(model, this, isComplete, MNAction { switch.markIdle() }, MNAction { switch.toggleChecked(!isComplete).markIdle() }).run()
        })
        // With no attempt, the tap opens the quiz. With an attempt, the card goes busy and that
        // attempt's results are fetched.
        quizCard.model.setOnClickHandler { card ->
            val attempt = model.coursework.latestAttempt
            // A second tap while the quiz opens would open it twice.
            if (attempt == null)
            {
                if (FragmentNavigator.currentFragment !is QuizFragment) QuizFragment.create(model.courseItemCard).show()
            }
            else
            {
                card.markBusy()
                // The coroutine gets the tapped card and the attempt id. This handler does not
                // mark the card idle again itself.
                subscriptionScope.launch { QuizResultCoroutine(this@CourseworkComposite, attempt.id, card).run() }
            }
        }
    }

    override fun getLayoutResource(): Int = 0

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View = LinearLayout(parent.context).apply {
        orientation = LinearLayout.VERTICAL
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Children are added in the order post, switch, quiz card. The post's root view must exist
        // before onInitializeLayout sets its click listener.
        listOf(post, completion, quizCard).forEach { addView(it.createView(inflater, this)) }
    }

    override fun onInitializeLayout(view: View)
    {
        // Opening the post counts as a visit to the item.
        post.rootView.setOnClickListener {
            // Replaces the listener PostCardComposite set on its root, so here the post opens even
            // in detail mode. recordVisit skips a visit that already counted or is under way, and
            // redraws this row once a counted answer is in.
            model.recordVisit(this, MNAction { model.markDirty() })
            PostDetailFragment.create(model.courseItemCard, false).show()
        }
    }

    override fun onRenderLayout() = Unit

    override fun onPopulateView()
    {
        val coursework = model.coursework
        post.model.card = model.courseItemCard
        post.model.markDirty()
        completion.model.toggleVisible(coursework.hasCompletionCriteria("marked_complete"))
        // While a toggle is in flight, the switch keeps the member's choice instead of being reset
        // from coursework that has not yet been updated.
        if (!completion.model.isBusy) completion.model.toggleChecked(coursework.completed)
        val quiz = coursework.quiz
        quizCard.model.toggleVisible(quiz != null)
        // Fills the template with the quiz's question count, for example 5 for a five-question
        // quiz. With no quiz it is 0, but the card is then hidden.
        quizCard.model.title = MNString.fromStringRes(R.string.quiz_card_title_template, quiz?.questions?.size ?: 0)
        // Follows latestAttempt, as the click handler does: null means not taken yet (take_quiz);
        // any attempt gives see_quiz_results.
        quizCard.model.actionText = MNString.fromStringRes(if (coursework.latestAttempt == null) R.string.take_quiz else R.string.see_quiz_results)
        quizCard.model.markDirty()
    }
}

/** Shows the course items of a feed as [CourseworkComposite]s; registered before the post binder. */
class CourseworkBinder(private val feedContext: Int) : ComponentBinder<FeedCard>
{
    /**
     * One model per row; feedContext is passed on to the inner post.
     */
    override fun createComponent(): BaseComponent<*, *> = CourseworkComposite(CourseworkCompositeModel(), feedContext)

    /**
     * A CourseItemCard is also a PostCard, since the inner post takes it as one. PostCardBinder
     * would therefore accept it too, which is why this binder must be checked first.
     */
    override fun canBind(data: FeedCard): Boolean = data is CourseItemCard

    override fun populateComponent(component: BaseComponent<*, *>, data: FeedCard)
    {
        (component as CourseworkComposite).model.courseItemCard = data as CourseItemCard
        // The setter drops visit state when the post id changes, and markDirty has onPopulateView
        // redraw every child.
        component.model.markDirty()
    }
}
