/*
 * Action callback for the legacy cheer bar. Mode 0 refreshes the bar, and any other mode ends a
 * load by clearing isLoading and populating the view. The flag is cleared before populating, so
 * any code that checks isLoading during population sees the load as finished.
 */
package detail.callbacks;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.features.detail.components.LegacyCheerBarComponent;

import java.io.Serializable;

public final class CheerBarRunner implements MNAction, Serializable {

    public final int mode;
    public final LegacyCheerBarComponent component;

    public CheerBarRunner(LegacyCheerBarComponent cheerBarComponent, int i) {
        this.mode = i;
        this.component = cheerBarComponent;
    }

    @Override // com.syrino.android.app.callbacks.MNAction
    public final void runThrows() {
        LegacyCheerBarComponent cheerBarComponent = this.component;
        switch (this.mode) {
            case 0:
                cheerBarComponent.refresh();
                return;
            default:
                cheerBarComponent.isLoading = false;
                cheerBarComponent.populateView();
                return;
        }
    }
}
