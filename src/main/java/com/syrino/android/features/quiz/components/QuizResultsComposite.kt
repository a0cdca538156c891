/*
 * Renders a scored quiz attempt as a vertical layout built in code: a bold score line over a list
 * of per-question rows. onCreateView makes the view, onInitializeLayout takes its two children by
 * index, and onPopulateView fills both from the model's attempt. The rows come from a
 * LegacyComponentAdapter whose one binder hands each QuizAnswerResultData to a
 * QuizResultsItemComponent.
 */
package com.syrino.android.features.quiz.components

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.R
import com.syrino.android.features.quiz.data.QuizAnswerResultData
import com.syrino.android.features.quiz.data.QuizAttemptData
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.recycler.LegacyComponentAdapter
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** Model of a [QuizResultsComposite]: the scored attempt. */
class QuizResultsModel : BaseComponentModel<QuizResultsModel>()
{
    var attempt = QuizAttemptData()
}

/** The results of a quiz attempt: how many answers were right, then each question's row. */
class QuizResultsComposite(model: QuizResultsModel) : BaseComponent<QuizResultsComposite, QuizResultsModel>(model)
{
    private val adapter by lazy { createQuizResultsComponentAdapter() }
    private lateinit var score: TextView

    fun createQuizResultsComponentAdapter() = LegacyComponentAdapter<QuizAnswerResultData>().apply {
        registerComponentBinder(object : ComponentBinder<QuizAnswerResultData>
        {
            override fun createComponent(): BaseComponent<*, *> = QuizResultsItemComponent(QuizResultsItemModel())

            // Accepts every item, so this binder handles all results.
            override fun canBind(data: QuizAnswerResultData): Boolean = true

            override fun populateComponent(component: BaseComponent<*, *>, data: QuizAnswerResultData)
            {
                (component as QuizResultsItemComponent).model.result = data
                component.model.markDirty()
            }
        })
    }

    /**
     * No layout resource here; onCreateView builds the view in code.
     */
    override fun getLayoutResource(): Int = 0

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View = LinearLayout(parent.context).apply {
        orientation = LinearLayout.VERTICAL
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        addView(TextView(context).apply { setTextAppearance(R.style.TextStyle2_Bold) })
        // A height of 0 with weight 1 lets the list take whatever height the score line leaves.
        addView(RecyclerView(context).apply { layoutManager = LinearLayoutManager(context) }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
    }

    override fun onInitializeLayout(view: View)
    {
        // The child indexes follow the addView order in onCreateView (0 is the score, 1 the list),
        // so reordering there breaks these casts.
        score = (view as ViewGroup).getChildAt(0) as TextView
        (view.getChildAt(1) as RecyclerView).adapter = adapter
    }

    override fun onRenderLayout() = Unit

    override fun onPopulateView()
    {
        val attempt = model.attempt
        // The right count over the number of results: for example, 3 correct out of 5 results
        // fills the template with 3 and 5.
        score.text = resolveString(R.string.quiz_score_template, attempt.correctCount, attempt.results.size)
        // The rows are replaced wholesale, so populating again does not duplicate them.
        adapter.items.clear()
        adapter.items.addAll(attempt.results)
        adapter.notifyDataSetChanged()
    }
}
