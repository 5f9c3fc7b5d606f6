/*
 * Checks the consent rules through the SDK's static entry points. It covers the IAB TCF values
 * written after showPopupSettings, a new request for consent when the saved timestamp is too old,
 * and a page hit held while consent is pending that goes out with the saved categories on the next
 * start. Results are read back through ConsentPrefs, TcfConsentStorage, ConsentPreferences and a
 * ConsentEngine request listener.
 */
package com.zentatix.lib.consent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Base64;

import androidx.test.core.app.ApplicationProvider;

import com.brarivex.app.appmobile.application.MaafApp;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import app.consent.ConsentPreferences;
import app.consent2.TcfConsentStorage;
import consent.ConsentEngine;
import consent.ConsentPrefs;
import consent.ConsentState;
import consent.UserConsent;
import tagging.TagManager;

/**
 * The consent rules the first-start dialog, the privacy center and tracking rest on; the app's start
 * (MaafApp, TagManager.init) has started the SDK.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsentRulesTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    @Test
    public void acceptAllWritesTheTcfConsent() {
        PrivacyConsentManager.getInstance().showPopupSettings();

        // The vendor list's purposes 1, 7 and 8 and vendors 1001 and 1002.
        assertEquals("100000110000000000000000", ConsentPrefs.getString("IABTCF_PurposeConsents", true, app));
        String vendors = ConsentPrefs.getString("IABTCF_VendorConsents", true, app);
        // The string has one character per vendor, starting at vendor 1, so index 1000 is vendor
        // 1001 and the two trailing characters cover vendors 1001 and 1002.
        assertEquals("11", vendors.substring(1000));
        // The TC string's segments are separated by dots; only the first, the core, is decoded
        // here.
        String core = TcfConsentStorage.getTcString(app).split("\\.")[0];
        byte[] bytes = Base64.decode(core, Base64.URL_SAFE | Base64.NO_PADDING);
        assertEquals(2, bits(bytes, 0, 6));
        assertEquals("CmpId", 1, bits(bytes, 78, 12));
        assertEquals("CmpVersion", 527, bits(bytes, 90, 12));
        assertEquals("ConsentScreen", 1, bits(bytes, 102, 6));
        assertEquals("VendorListVersion", 12, bits(bytes, 120, 12));
        // Each offset is an absolute bit position within the core, not a position relative to the
        // previous field.
        assertEquals("MaxVendorId", 1002, bits(bytes, 213, 16));
    }

    @Test
    public void anExpiredChoiceIsAskedAgain() {
        PrivacyConsentManager.getInstance().showPopupSettings();
        // The privacy configuration keeps a choice six months.
        long sevenMonths = 7 * 2628000000L;
        ConsentPrefs.putString("TIMESTAMP", String.valueOf(System.currentTimeMillis() - sevenMonths), app);

        // The next start of the app.
        PrivacyConsentManager.getInstance().start(4242, 7, app);

        assertTrue(ConsentPreferences.shouldDisplayPrivacyCenter(app));
        assertEquals(ConsentState.WAITING_FOR_CONSENT, ConsentEngine.getInstance().getState());
    }

    @Test
    public void aHitKeptUntilTheNextStartGoesWithTheSavedChoices() throws Exception {
        // Categories are numbered from 1 by list position, so true, false, true, true saves
        // categories 1, 3 and 4, the set asserted at the end.
        TagManager.getInstance().saveConsents(Arrays.asList(true, false, true, true));
        // The next start of the app, in a new process: no choice loaded yet, a page hit kept waiting.
        UserConsent.getInstance().clear();
        ConsentEngine.getInstance().setState(ConsentState.WAITING_FOR_CONSENT);
        TagManager.getInstance().trackPage(MaafApp.HitType.PAGE, "accueil", null);
        List<String> hits = new ArrayList<>();
        // The listener is added after trackPage, so it sees the hit only if the hit goes out
        // during start below; a hit sent at once would leave the list empty.
        ConsentEngine.getInstance().addRequestListener(new ConsentEngine.ConsentRequestListener() {
            @Override
            public void onSendRequest(String label, String documentString, String type) {
                if ("Hit".equals(type)) {
                    hits.add(documentString);
                }
            }

            @Override
            public void onDownloadFile(String label, String url) {
            }
        });

        PrivacyConsentManager.getInstance().start(4242, 7, app);

        assertEquals(1, hits.size());
        JSONObject user = new JSONObject(hits.get(0)).getJSONObject("user");
        JSONArray categories = user.getJSONArray("consent_categories");
        HashSet<String> accepted = new HashSet<>();
        for (int i = 0; i < categories.length(); i++) {
            accepted.add(categories.getString(i));
        }
        assertEquals(new HashSet<>(Arrays.asList("1", "3", "4")), accepted);
    }

    /**
     * Reads length bits from bit index from, taking the most significant bit of each byte first,
     * and returns them as an unsigned number. With from 0 and length 6 on a first byte of 0x08,
     * the bits are 000010, giving 2.
     */
    private static int bits(byte[] bytes, int from, int length) {
        int value = 0;
        for (int i = from; i < from + length; i++) {
            value = (value << 1) | ((bytes[i / 8] >> (7 - i % 8)) & 1);
        }
        return value;
    }
}
