/*
 * A RelativeLayout for one bottom navigation tab. It inflates bottom_tab_layout into itself and
 * keeps the binding as b. updateFromConfig restyles the icon depending on the icon source. An icon
 * loaded from a URL is drawn as a circle with no tint and a 4dp margin. A drawable resource is
 * drawn with default corners, a tint and no margin. The coachmark pulse and the indicator badge
 * are never shown together.
 */
package com.syrino.android.features.bottomtabs.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import com.google.android.material.shape.RelativeCornerSize
import com.google.android.material.shape.ShapeAppearanceModel
import com.syrino.android.R
import com.syrino.android.app.navigation.bottom.BottomNavigationTab
import com.syrino.android.databinding.BottomTabLayoutBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.load
import com.syrino.android.extensions.setAllMargins
import com.syrino.android.extensions.setAllMarginsRes
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.extensions.updateDimensionsRes

class BottomTabView @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr, defStyleRes) {

  /**
   * Inflating with this as the root attaches the layout's views as children, and bind wraps the
   * returned view.
   */
  val b: BottomTabLayoutBinding = BottomTabLayoutBinding.bind(
    View.inflate(context, R.layout.bottom_tab_layout, this)
  )

  fun updateFromConfig(tab: BottomNavigationTab) {
    b.run {
      imageView.run {
        if (tab.hasIconUrl) {
          shapeAppearanceModel = ShapeAppearanceModel.builder()
            .setAllCornerSizes(RelativeCornerSize(0.5f)).build()
          // Removes any tint that the drawable branch applied earlier, so a remote image keeps its
          // own colours.
          clearColorFilter()
          load(tab.iconUrl, null) { }
          setAllMarginsRes(R.dimen.pixel_4dp)
        } else {
          // Resets to the default shape so that an earlier URL icon does not leave this view
          // circular.
          shapeAppearanceModel = ShapeAppearanceModel()
          setImageResource(tab.iconDrawableResId)
          ColorPainter.paintColor(this, tab.iconDrawableColor)
          setAllMargins(0)
        }
        // Both sides come from the same dimension resource, which keeps the icon square in either
        // branch.
        updateDimensionsRes(width = tab.iconSizeResId, height = tab.iconSizeResId)
      }

      // The badge is shown only when there is no coachmark and the style is not NONE. The pulsator
      // below is shown exactly when there is a coachmark.
      indicatorBadge.toggleVisibilityWithAction(
        visible = tab.showCoachmark.not() && tab.indicatorStyle !is BottomNavigationTab.IndicatorStyle.NONE,
        action = { }
      )
      pulsatorLayout.toggleVisibilityWithAction(
        visible = tab.showCoachmark,
        action = { }
      )
    }
  }
}
