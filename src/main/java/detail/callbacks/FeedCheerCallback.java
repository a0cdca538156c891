/*
 * Completion and error callbacks for fetching the next page of cheers in the expanded legacy cheer
 * bar. Mode 0 receives an Integer, notifies the component's adapter of the change and then clears
 * isLoading. Any other mode receives a CommandError and only clears isLoading. Either way the flag
 * raised by FeedCheerClick is released, so the next page request can go out.
 */
package detail.callbacks;

import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.network.CommandError;
import com.syrino.android.features.detail.components.LegacyCheerBarComponent;

import java.io.Serializable;

public final class FeedCheerCallback implements MNConsumer, Serializable {

    public final int mode;
    public final LegacyCheerBarComponent.FeedCheerAdapter adapter;

    public FeedCheerCallback(LegacyCheerBarComponent.FeedCheerAdapter feedCheerAdapter, int i) {
        this.mode = i;
        this.adapter = feedCheerAdapter;
    }

    @Override // com.syrino.android.app.callbacks.MNConsumer
    public final void acceptThrows(Object obj) {
        LegacyCheerBarComponent.FeedCheerAdapter feedCheerAdapter = this.adapter;
        switch (this.mode) {
            case 0:
                Integer it = (Integer) obj;
                LegacyCheerBarComponent cheerBarComponent = feedCheerAdapter.getComponent();
                cheerBarComponent.cheerAdapter.notifyDataSetChanged();
                cheerBarComponent.isLoading = false;
                return;
            default:
                CommandError it2 = (CommandError) obj;
                feedCheerAdapter.getComponent().isLoading = false;
                return;
        }
    }
}
