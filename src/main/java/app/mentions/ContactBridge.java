/*
 * Lets JavaScript in a web view open the contact screen: openScreen puts a ContactUsFragment, with
 * KEY_BUNDLE_CONTACT_LEVEL set to true, in the host activity's container and adds it to the back
 * stack under that fragment's tag.
 */
package app.mentions;

import android.os.Bundle;
import android.webkit.JavascriptInterface;

import androidx.fragment.app.Fragment;

import com.brarivex.maafetmoi.R;

import app.base.BaseActivity;
import app.contact2.ContactUsFragment;

public class ContactBridge {
    private BaseActivity host;

    public ContactBridge(BaseActivity activity) {
        host = activity;
    }

    @JavascriptInterface
    public void openScreen(String _screenName) {
        Fragment fragment = ContactUsFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_BUNDLE_CONTACT_LEVEL", true);
        fragment.setArguments(bundle);
        // commitAllowingStateLoss lets the transaction go through even after the activity has
        // saved its state, in which case it can be lost on restore.
        host.getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, fragment)
                .addToBackStack(ContactUsFragment.getFragmentTag())
                .commitAllowingStateLoss();
    }
}
