/*
 * Click listener inside the expanded cheer pager. Mode 0 collapses the bar back to its summary
 * view and refreshes it, and any other mode requests the next page of loaded cheers. Both branches
 * do nothing while isLoading is set.
 */
package detail.callbacks;

import android.view.View;

import com.syrino.android.features.detail.components.LegacyCheerBarComponent;
import com.syrino.android.ui.utils.ViewHelper;

public final class FeedCheerClick implements View.OnClickListener {
    public final LegacyCheerBarComponent.FeedCheerAdapter adapter;
    public final int mode;

    public FeedCheerClick(LegacyCheerBarComponent.FeedCheerAdapter adapter, int i) {
        this.mode = i;
        this.adapter = adapter;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        switch (this.mode) {
            case 0:
                LegacyCheerBarComponent.FeedCheerAdapter feedCheerAdapter = this.adapter;
                LegacyCheerBarComponent cheerBarComponent = feedCheerAdapter.getComponent();
                if (!cheerBarComponent.isLoading) {
                    // These are the same collapse steps as CheerBarRefreshConsumer mode 0, but
                    // without the check for whether the user has cheered.
                    cheerBarComponent.isExpanded = false;
                    ViewHelper.removeViews(cheerBarComponent.expandedView);
                    ViewHelper.showViews(cheerBarComponent.collapsedView);
                    cheerBarComponent.populateView();
                    cheerBarComponent.refresh();
                    return;
                }
                return;
            default:
                LegacyCheerBarComponent.FeedCheerAdapter feedCheerAdapter2 = this.adapter;
                LegacyCheerBarComponent cheerBarComponent2 = feedCheerAdapter2.getComponent();
                if (!cheerBarComponent2.isLoading) {
                    // The flag is raised before fetchNext and cleared by FeedCheerCallback on both
                    // success and error, so repeated taps start at most one fetch at a time.
                    cheerBarComponent2.isLoading = true;
                    // The callback built with mode 0 handles the fetched result and the one built
                    // with mode 1 handles the error.
                    cheerBarComponent2.cheerModel().getLoadedCheers().fetchNext(cheerBarComponent2,
                            new FeedCheerCallback(feedCheerAdapter2, 0), new FeedCheerCallback(feedCheerAdapter2, 1));

                    return;
                }
                return;
        }
    }
}
