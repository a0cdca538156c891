/*
 * Click listener for the legacy cheer bar. Mode 0 expands the bar into a paging view of the loaded
 * cheers, and any other mode asks the bar to refresh unless a load is in progress. Expanding swaps
 * the collapsed view for the expanded one, builds a new FeedCheerAdapter, attaches touch,
 * page-change and gesture listeners to the pager, and resets the pager. isLoading stays raised
 * during setup and is cleared just before the adapter is notified.
 */
package detail.callbacks;

import android.view.GestureDetector;
import android.view.View;

import com.syrino.android.data.json.CheerData;
import com.syrino.android.features.detail.components.LegacyCheerBarComponent;
import com.syrino.android.ui.utils.ViewHelper;

import touch.CheerBarTouchListener;

public final class CheerBarClick implements View.OnClickListener {

    public final int mode;

    public final LegacyCheerBarComponent component;

    public CheerBarClick(LegacyCheerBarComponent cheerBarComponent, int i) {
        this.mode = i;
        this.component = cheerBarComponent;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        LegacyCheerBarComponent cheerBarComponent = this.component;
        switch (this.mode) {
            case 0:
                // Switch to the expanded cheer pager and set it up from the loaded cheers
                cheerBarComponent.isLoading = true;
                cheerBarComponent.isExpanded = true;
                ViewHelper.removeViews(cheerBarComponent.collapsedView);
                ViewHelper.showViews(cheerBarComponent.expandedView);
                // A new adapter is created on every expand and replaces any earlier one held by
                // the component.
                cheerBarComponent.cheerAdapter = cheerBarComponent.new FeedCheerAdapter();
                cheerBarComponent.cheerPager.setAdapter(cheerBarComponent.cheerAdapter);
                cheerBarComponent.cheerPager.setStartIndex(2);
                cheerBarComponent.cheerPager.setStartAndEnd(cheerBarComponent.cheerModel().getFirstLoadedCheer(), cheerBarComponent.cheerModel().getLastLoadedCheer());
                // firstOrElse supplies an empty CheerData when no cheers are loaded, so the first
                // name is read from a blank object instead of failing.
                cheerBarComponent.nameText.setText(cheerBarComponent.cheerModel().getLoadedCheers().firstOrElse(new CheerData()).getUserFirstName());
                cheerBarComponent.cheerPager.setOvershootEnabled(false);
                cheerBarComponent.cheerPager.setExternalTouchListener(new CheerBarTouchListener(cheerBarComponent, 6));
                // On each page change the label shows the full name taken from the holder in the
                // view's tag, whereas the label set at expand time shows only the first name.
                cheerBarComponent.cheerPager.setCurrentViewChangeListener(v -> cheerBarComponent.nameText.setText(((LegacyCheerBarComponent.FeedCheerAdapter.CheerBarHolder) v.getTag()).getCheer().getUserFullName()));
                // ImageGestureListener in mode 0 only sends a swipe analytics event on fling.
                cheerBarComponent.cheerPager.setExternalGestureListener(new GestureDetector(cheerBarComponent.getViewContext(), new ImageGestureListener(cheerBarComponent, 0)));
                cheerBarComponent.isLoading = false;
                cheerBarComponent.cheerAdapter.notifyDataSetChanged();
                cheerBarComponent.cheerPager.reset();
                return;
            default:
                // Taps made while a load is in progress are dropped rather than queued.
                if (!cheerBarComponent.isLoading) {
                    cheerBarComponent.refresh();
                    return;
                }
                return;
        }
    }
}
