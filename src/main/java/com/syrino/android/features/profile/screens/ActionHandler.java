/*
 * Runs one of six callbacks, picked by the type code given at construction, on the stored target
 * and the value passed to invoke. Each case casts target and argument to fixed classes without
 * checking, so the type must match what the caller stored, or a ClassCastException is thrown.
 * Types 0 to 2 do their work here and return Unit.INSTANCE. Types 3 and 4 pass the pair to a
 * static helper and return its result, and any other type does the same with OverlayPresenter.
 */
package com.syrino.android.features.profile.screens;

import android.content.ContentResolver;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.managers.AppUtil;
import com.syrino.android.app.network.CommandError;
import com.syrino.android.data.models.Event;
import com.syrino.android.extensions.UriKt;
import com.syrino.android.features.content.posts.ContentController;
import com.syrino.android.features.media.AssetHandler;
import com.syrino.android.features.media.data.LocalFileInfo;
import com.syrino.android.features.content.shared.MiniEventCardModel;
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel;
import com.syrino.android.ui.dialogs.LoadingDialog;
import com.syrino.android.ui.utils.DialogUtil;

import io.intercom.android.sdk.blocks.messengercard.CardWebView;
import io.intercom.android.sdk.identity.AppConfig;
import io.intercom.android.sdk.imageloader.WallpaperLoader;
import io.intercom.android.sdk.m5.data.IntercomEvent;
import io.intercom.android.sdk.overlay.OverlayPresenter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import app.callbacks2.SwitchConsumer;

public final class ActionHandler implements Function1 {
    public final int type;
    public final Object target;

    public ActionHandler(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.type) {
            case 0 :
                LegacyCoverPhotoDialog legacyCoverPhotoDialog = (LegacyCoverPhotoDialog) this.target;
                LocalFileInfo localFileInfo = (LocalFileInfo) obj;

                int i = LegacyCoverPhotoDialog.DEFAULT_ARG;

                // The finish action is built before any check so each branch can end with it. The
                // rejected branches run it directly, and the load branch hands it to the consumer
                // given to the bitmap load.
                MNAction finishAction = new DeferredSwitchAction(legacyCoverPhotoDialog, 3);
                // The dark loading dialog is shown before any branch, so it is already visible
                // during the size check and the asynchronous load.
                LoadingDialog.showDark();
                // A pick that is not an image, or that has no Uri, skips the size check and the
                // load and just runs the finish action.
                if (localFileInfo.isImage() && localFileInfo.getUri() != null) {
                    Uri uri = localFileInfo.getUri();
                    ContentResolver contentResolver = legacyCoverPhotoDialog.getViewContext().getContentResolver();

                    // The file size is read through the dialog's content resolver from the Uri. An
                    // oversized file shows an error and is never loaded.
                    if (!AssetHandler.isValidFileSize(UriKt.targetFileSize(uri, contentResolver))) {
                        DialogUtil.showError(CommandError.fileSizeExceeded());
                        finishAction.run();
                    } else {
                        AppUtil.loadLocalBitmapAsync(legacyCoverPhotoDialog, localFileInfo.getUri().toString(), new SwitchConsumer(9, finishAction));
                    }
                } else {
                    finishAction.run();
                }
                return Unit.INSTANCE;

            case 1 :
                MemberEventsListFragment fragment = (MemberEventsListFragment) this.target;
                IconGutterModel iconGutterModel = (IconGutterModel) obj;
                DialogUtil.showProfileEventsListMoreMenu(fragment.member);
                return Unit.INSTANCE;

            case 2 :
                final Event event = (Event) this.target;
                MiniEventCardModel eventCardModel = (MiniEventCardModel) obj;

                // Opens the tapped event's post by id at the event's current instance index, with
                // a spinner shown while it loads.
                ContentController
                    .selectPostId(event.getId())
                    .withInstanceIndex(event.getCurrentInstance().index)
                    .withSpinner(true)
                    .go();
                return Unit.INSTANCE;

            case 3 :
                // Types 3 and up forward the target and argument unchanged and return whatever the
                // helper returns as the Function1 result.
                return CardWebView.a((CardWebView) this.target, (IntercomEvent) obj);

            case 4 :
                return WallpaperLoader.c((ImageView) this.target, (Drawable) obj);

            default :
                return OverlayPresenter.c((OverlayPresenter) this.target, (AppConfig) obj);
        }
    }
}
