/*
 * Success callback paired with AttributionErrorConsumer for follow and unfollow requests. Whatever
 * its mode, runThrows calls onFollowFinished on the card, so success and failure end the same way
 * for it.
 */
package detail.callbacks;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.features.detail.components.MemberAttributionCardComponent;

import java.io.Serializable;

public final class AttributionRunner implements MNAction, Serializable {

    public final int mode;
    public final MemberAttributionCardComponent component;

    public AttributionRunner(MemberAttributionCardComponent memberAttributionCardComponent, int i) {
        this.mode = i;
        this.component = memberAttributionCardComponent;
    }

    @Override // com.syrino.android.app.callbacks.MNAction
    public final void runThrows() {
        switch (this.mode) {
            case 0:
                this.component.onFollowFinished();
                return;
            default:
                this.component.onFollowFinished();
                return;
        }
    }
}
