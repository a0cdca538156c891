/*
 * Error callback for follow and unfollow requests started from a member attribution card. In both
 * modes the argument is cast to CommandError and then onFollowFinished is called on the card. An
 * argument of any other type therefore throws ClassCastException before the card is notified.
 */
package detail.callbacks;

import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.network.CommandError;
import com.syrino.android.features.detail.components.MemberAttributionCardComponent;

import java.io.Serializable;

public final class AttributionErrorConsumer implements MNConsumer, Serializable {

    public final int mode;
    public final MemberAttributionCardComponent component;

    /**
     * AttributionClick passes mode 0 for unfollow and mode 1 for follow; acceptThrows treats both
     * the same.
     */
    public AttributionErrorConsumer(MemberAttributionCardComponent memberAttributionCardComponent, int i) {
        this.mode = i;
        this.component = memberAttributionCardComponent;
    }

    @Override // com.syrino.android.app.callbacks.MNConsumer
    public final void acceptThrows(Object obj) {
        switch (this.mode) {
            case 0:
                CommandError commandError = (CommandError) obj;
                this.component.onFollowFinished();
                return;
            default:
                CommandError commandError2 = (CommandError) obj;
                this.component.onFollowFinished();
                return;
        }
    }
}
