/*
 * Consumer of results for the legacy cheer bar. Mode 0 receives a LegacyCheerBarModel, then
 * collapses the bar and refreshes it, but only when no load is running and the current user has
 * not cheered; that decision reads the component's own cheerModel(). Any other mode receives an
 * Integer and repopulates the view only when at least one cheer is loaded.
 */
package detail.callbacks;

import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.features.detail.components.LegacyCheerBarComponent;
import com.syrino.android.features.detail.components.LegacyCheerBarModel;
import com.syrino.android.ui.utils.ViewHelper;

import java.io.Serializable;

public final class CheerBarRefreshConsumer implements MNConsumer, Serializable {

    public final int mode;
    public final LegacyCheerBarComponent component;

    public CheerBarRefreshConsumer(LegacyCheerBarComponent cheerBarComponent, int i) {
        this.mode = i;
        this.component = cheerBarComponent;
    }

    @Override // com.syrino.android.app.callbacks.MNConsumer
    public final void acceptThrows(Object obj) {
        LegacyCheerBarComponent cheerBarComponent = this.component;
        switch (this.mode) {
            case 0:
                LegacyCheerBarModel it = (LegacyCheerBarModel) obj;
                // Collapse back to the summary view unless a load is running or the user has cheered
                if (!cheerBarComponent.isLoading) {
                    // A bar on which the current user has cheered stays expanded.
                    if (!cheerBarComponent.cheerModel().hasCurrentUserCheered()) {
                        cheerBarComponent.isExpanded = false;
                        ViewHelper.removeViews(cheerBarComponent.expandedView);
                        ViewHelper.showViews(cheerBarComponent.collapsedView);
                        // The view is populated from the current data first and refreshed only
                        // afterwards.
                        cheerBarComponent.populateView();
                        cheerBarComponent.refresh();
                        return;
                    }
                    return;
                }
                return;
            default:
                Integer num = (Integer) obj;
                // A count of zero leaves the view as it is; for example, with 3 loaded cheers
                // onPopulateView runs, and with 0 it does not.
                if( cheerBarComponent.cheerModel().getLoadedCheerCount() > 0)
                    cheerBarComponent.onPopulateView();
                return;
        }
    }
}
