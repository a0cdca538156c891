/*
 * Builds one row of a quiz's results in code: a horizontal row holding an icon, then a column with
 * the question above the answer. onCreateView makes the views and onInitializeLayout finds the two
 * texts by their child positions. onPopulateView fills the icon and texts from the model's result,
 * and it needs onInitializeLayout to have run first, because the lateinit texts are unset until
 * then.
 */
package com.syrino.android.features.quiz.components

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.features.quiz.data.QuizAnswerResultData
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseComponentModel
import com.syrino.android.ui.views.IconView

/** Model of a [QuizResultsItemComponent]: how one question went. */
class QuizResultsItemModel : BaseComponentModel<QuizResultsItemModel>()
{
    var result = QuizAnswerResultData()
}

/** A row of a quiz's results: a check or a cross, the question, and the answer the member gave. */
class QuizResultsItemComponent(model: QuizResultsItemModel) : BaseComponent<QuizResultsItemComponent, QuizResultsItemModel>(model)
{
    /**
     * Made on first use, in onCreateView, so viewContext is read only then; onPopulateView later
     * reaches the icon through its rootView.
     */
    private val icon by lazy { ViewComponent(IconView(viewContext)) }
    private lateinit var question: TextView
    private lateinit var answer: TextView

    override fun getLayoutResource(): Int = 0

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View
    {
        val context = parent.context
        val padding = context.resources.getDimensionPixelSize(R.dimen.components_default_horizontal_padding)
        val texts = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context))
            addView(TextView(context))
        }
        return LinearLayout(context).apply {
            // Padding on the left, top and right only, none at the bottom.
            setPadding(padding, padding, padding, 0)
            // The icon is child 0 and the texts column is child 1, the positions
            // onInitializeLayout reads back.
            addView(icon.createView(inflater, this))
            addView(texts)
        }
    }

    override fun onInitializeLayout(view: View)
    {
        // This depends on the order in onCreateView; moving a child there breaks these casts.
        val texts = (view as ViewGroup).getChildAt(1) as ViewGroup
        question = texts.getChildAt(0) as TextView
        answer = texts.getChildAt(1) as TextView
    }

    override fun onRenderLayout() = Unit

    override fun onPopulateView()
    {
        // A right answer shows check_32 and a wrong one close_24; a default result has correct
        // false, so it shows the cross.
        val result = model.result
        (icon.rootView as IconView).setImageResource(if (result.correct) R.drawable.check_32 else R.drawable.close_24)
        question.text = result.question
        answer.text = result.answer
    }
}
