/*
 * Click listener for a member attribution card. Mode 0 toggles following the card's member, and
 * any other mode opens a pair conversation with that member. The follow path marks the card
 * pending, flips its following state and re-renders it before sending the request. It then passes
 * AttributionRunner and AttributionErrorConsumer to the presenter, and both of these call
 * onFollowFinished on the card.
 */
package detail.callbacks;

import android.view.View;

import com.syrino.android.app.models.spaces.TransitionalFeatureFlag;
import com.syrino.android.app.models.spaces.api.Network;
import com.syrino.android.app.navigation.FragmentNavigator;
import com.syrino.android.app.network.NetworkPresenter;
import com.syrino.android.data.json.MemberData;
import com.syrino.android.data.models.User;
import com.syrino.android.features.chat.fragments.LegacyPairConversationDetailFragment;
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment;
import com.syrino.android.features.detail.components.MemberAttributionCardComponent;

public final class AttributionClick implements View.OnClickListener {
    public final MemberAttributionCardComponent component;
    public final int mode;

    public AttributionClick(MemberAttributionCardComponent memberAttributionCardComponent, int i) {
        this.mode = i;
        this.component = memberAttributionCardComponent;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                MemberAttributionCardComponent cardComponent = this.component;
                // Taps are ignored while isFollowPending is true. This listener sets the flag but
                // never clears it, so other code on the card must reset it, or every later tap is
                // dropped.
                if (!cardComponent.isFollowPending) {
                    cardComponent.isFollowPending = true;
                    // Flip the follow state in the UI before the request finishes
                    boolean hasFollowedMember = User.current().hasFollowedMember(cardComponent.cardModel.getMemberObject());
                    cardComponent.cardModel.setFollowing(!hasFollowedMember);
                    cardComponent.renderAndPopulate();
                    MemberData memberObject = cardComponent.cardModel.getMemberObject();
                    // The request is chosen by asking User.current() again: followed leads to
                    // unfollowUser, otherwise followUser. Each path returns straight after its
                    // call, so one tap sends exactly one request.
                    if (User.current().hasFollowedMember(memberObject)) {
                        // Callbacks built with mode 0 go with unfollow and those with mode 1 go
                        // with follow; in both callback classes the two modes currently behave the
                        // same.
                        AttributionRunner attributionRunner = new AttributionRunner(cardComponent, 0);


                        AttributionErrorConsumer attributionErrorConsumer =
                                new AttributionErrorConsumer(cardComponent, 0);
                        NetworkPresenter.unFollowUser(FragmentNavigator.getCurrentFragment(), memberObject.id, attributionRunner, attributionErrorConsumer);
                            return;

                    }
                    AttributionRunner attributionRunner2 = new AttributionRunner(cardComponent, 1);
                    AttributionErrorConsumer attributionErrorConsumer2 = new AttributionErrorConsumer(cardComponent, 1);
                    NetworkPresenter.followUser(FragmentNavigator.getCurrentFragment(), memberObject.id, attributionRunner2, attributionErrorConsumer2);
                        return;

                }
                return;
            default:
                MemberAttributionCardComponent cardComponent2 = this.component;
                // The feature flag on the current network picks the new or the legacy pair
                // conversation screen, and both screens receive the same member object.
                if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.ANDROID_CHAT_COMPOSE_MIGRATION)) {
                    PairConversationDetailFragment.launchForMember(cardComponent2.cardModel.getMemberObject());
                    return;
                } else {
                    LegacyPairConversationDetailFragment.launchForMember(cardComponent2.cardModel.getMemberObject());
                    return;
                }
        }
    }
}
