/*
 * Tap action for the data-protection email link. It opens a mail composer addressed to address,
 * and records a click through the fragment's view model only if an activity was started.
 */
package app.disaster.declare;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.model.viewmodel.PelsaDexViewModel;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

final class SendProtectionEmailAction extends Lambda implements Function0 {
    final String address;
    final DisasterMentionsFragment fragment;

    SendProtectionEmailAction(String linkTarget, DisasterMentionsFragment fragment) {
        super(0);
        this.address = linkTarget;
        this.fragment = fragment;
    }

    public final void sendEmail() {
        Intent intent = new Intent("android.intent.action.SENDTO");
        // ACTION_SENDTO with a mailto: URI matches only apps that handle that scheme. The address
        // is appended unchanged after the scheme.
        intent.setData(Uri.parse("mailto:" + this.address));
        // With no mail app the tap does nothing: no mail was opened, so no click is tracked.
        try {
            fragment.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            return;
        }
        PelsaDexViewModel model = DisasterMentionsFragment.viewModelOf(fragment);
        MaafApp.HitType trackingType = MaafApp.HitType.CLICK;
        model.trackDeclaration("lien_email_protection_donnees", PelsaDexViewModel.DisplayTarget.RECAP, trackingType);
    }

    @Override
    public Object invoke() {
        this.sendEmail();
        return Unit.INSTANCE;
    }
}
