package app.disaster.declare;

import android.content.Intent;
import android.net.Uri;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.model.viewmodel.PelsaDexViewModel;

import gf.u_2;

import tf.a_2;

import uf.o_2;

/**
 * Website link action. It opens the URL with ACTION_VIEW, then records a click on the RECAP
 * target.
 */
final class OpenWebsiteAction extends o_2 implements a_2 {
    final String url;
    final DisasterMentionsFragment fragment;

    OpenWebsiteAction(String linkTarget, DisasterMentionsFragment fragment) {
        super(0);
        this.url = linkTarget;
        this.fragment = fragment;
    }

    public final void invoke() {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse(this.url));
        // If no app handles the intent, ActivityNotFoundException is thrown and the tracking below
        // never runs.
        fragment.startActivity(intent);
        PelsaDexViewModel model = DisasterMentionsFragment.viewModelOf(fragment);
        MaafApp.HitType trackingType = MaafApp.HitType.CLICK;
        model.trackEvent("lien_site_covea", PelsaDexViewModel.DisplayTarget.RECAP, trackingType);
    }

    @Override
    public Object c() {
        this.invoke();
        return u_2.a;
    }
}
