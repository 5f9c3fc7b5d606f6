/*
 * Kotlin-style companion, reached through the static field, holding session and version helpers.
 * Some helpers work on the default shared preferences: they reset the two touch ID flags, store
 * client fields or wipe everything. Others build a three-part app version prefix and compare it
 * numerically against a target version.
 */
package com.brarivex.app.appmobile.ui.activity.authentification;

import kotlin.ranges.RangesKt;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.authentification.EspaceClient;

import kotlin.text.StringsKt;

import java.util.List;

import app.util.SharedPrefsHelper;

public final class AuthentificationHelper {
   /**
    * The only instance there is, since the Companion constructor is private.
    */
   public static final AuthentificationHelper.Companion companion = new AuthentificationHelper.Companion();

   public static final class Companion {
      private Companion() {
      }

      public void resetTouchId() {
         // The flags are written as false rather than removed.
         SharedPrefsHelper.putDefaultBoolean("touchID", false);
         SharedPrefsHelper.putDefaultBoolean("touchIDInfoNew", false);
      }

      // Returns the first three dot-separated parts of the app version, or the whole version if it has fewer parts
      public String getVersionPrefix() {
         String versionName = "";

         try {
            String currentVersion = MaafApp.getAppVersion();
            versionName = currentVersion;
            // Kotlin split with ignoreCase false and limit 0, which means no limit on the number
            // of parts.
            String[] versionParts = StringsKt.split(currentVersion, new String[]{"."}, false, 0).toArray(new String[0]);
            String prefix = versionParts[0] + "." + versionParts[1] + "." + versionParts[2];
            return prefix;
         } catch (ArrayIndexOutOfBoundsException e) {
            e.getStackTrace();
            return versionName;
         }
      }

      public void clearSession() {
         // Clears the whole default store, including the touch ID flags and saved client fields,
         // then replaces the in-memory client with an empty one.
         SharedPrefsHelper.getDefaultPreferences().edit().clear().apply();
         MaafApp.setEspaceClient(new EspaceClient());
      }

      public void saveClientData(EspaceClient data) {
         SharedPrefsHelper.putDefaultString("num_client", data.getNumeroClient());
         SharedPrefsHelper.putDefaultString("first_name", data.getPrenomClient());
         SharedPrefsHelper.putDefaultString("last_name", data.getNomClient());
         SharedPrefsHelper.putDefaultString("raison_sociale", data.getRaisonSociale());
      }

      public boolean isVersionAtLeast(String targetString) {
         String current = this.getVersionPrefix();
         if (current.length() > 0 && targetString != null && targetString.length() != 0) {
            List currentParts = StringsKt.split(current, new String[]{"."}, false, 0);
            List targetParts = StringsKt.split(targetString, new String[]{"."}, false, 0);
            // Takes the smaller of the two part counts, so extra trailing parts on either side are
            // ignored.
            int minSize = RangesKt.coerceAtMost(currentParts.size(), targetParts.size());

            for(int i = 0; i < minSize; ++i) {
               String currentPart = (String)currentParts.get(i);
               String targetPart = (String)targetParts.get(i);
               int currentPartInt = Integer.parseInt(currentPart);
               int targetPartInt = Integer.parseInt(targetPart);
               if (currentPartInt < targetPartInt) {
                  return false;
               }

               if (currentPartInt > targetPartInt) {
                  return true;
               }
            }
         }

         // Reached for an empty current version, a null or empty target, or when every compared
         // part is equal.
         return true;
      }
   }
}
