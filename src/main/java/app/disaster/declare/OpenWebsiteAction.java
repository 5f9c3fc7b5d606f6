/*
 * Tap action for the website link. It opens url with an ACTION_VIEW intent from the fragment, then
 * records a click through the fragment's view model.
 */
package app.disaster.declare;

import android.content.Intent;
import android.net.Uri;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.model.viewmodel.PelsaDexViewModel;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

final class OpenWebsiteAction extends Lambda implements Function0 {
    final String url;
    final DisasterMentionsFragment fragment;

    OpenWebsiteAction(String linkTarget, DisasterMentionsFragment fragment) {
        super(0);
        this.url = linkTarget;
        this.fragment = fragment;
    }

    public final void openWebsite() {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse(this.url));
        // Tracking comes after startActivity, so if starting the activity throws, no click is
        // recorded.
        fragment.startActivity(intent);
        PelsaDexViewModel model = DisasterMentionsFragment.viewModelOf(fragment);
        MaafApp.HitType trackingType = MaafApp.HitType.CLICK;
        model.trackDeclaration("lien_site_covea", PelsaDexViewModel.DisplayTarget.RECAP, trackingType);
    }

    @Override
    public Object invoke() {
        this.openWebsite();
        return Unit.INSTANCE;
    }
}
