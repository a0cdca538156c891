/*
 * The checklist's progress part, drawn as WelcomeChecklistComponent's plain view, with an empty
 * model of its own.
 */
package com.syrino.android.features.welcomechecklist.components

import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** The welcome checklist's progress. */
class WelcomeProgressComponent(model: WelcomeProgressModel) : WelcomeChecklistComponent<WelcomeProgressComponent, WelcomeProgressModel>(model)

class WelcomeProgressModel : BaseComponentModel<WelcomeProgressModel>()
