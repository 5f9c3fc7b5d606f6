/*
 * Sets up Airship push once the SDK is ready. It turns on user notifications, sends every deep
 * link to DeepLinkHandler, and registers one two-button action group for each row of the
 * categories table. buildActionSet turns a row's two id/label pairs into that group; the first
 * button opens the app and the second does not.
 */
package com.brarivex.app.appmobile.util.airship;

import com.urbanairship.Autopilot;
import com.urbanairship.UAirship;

import com.urbanairship.push.notifications.NotificationActionButton;
import com.urbanairship.push.notifications.NotificationActionButtonGroup;

import app.util.DeepLinkHandler;

public class CustomAutopilot extends Autopilot {

    /**
     * Each row has five entries: the category id, then the id and label of the foreground button,
     * then the id and label of the background button. The loop relies on this order and length.
     */
    String[][] categories = {
                {"payer_action_category", "payer_action", "Payer", "fermer_action", "Fermer"},
                {"accepter_plus_tard_category", "accepter_action", "Accepter", "plus_tard_action", "Plus tard"},
                {"accepter_refuser_category", "accepter_action", "Accepter", "refuser_action", "Refuser"},
                {"afficher_fermer_category", "afficher_action", "Afficher", "fermer_action", "Fermer"},
                {"consulter_fermer_category", "consulter_action", "Consulter", "fermer_action", "Fermer"},
                {"donner_mon_avis_category", "donner_mon_avis_action", "Donner mon avis", "non_merci_action", "Non merci"},
                {"en_profiter_category", "en_profiter_action", "En profiter", "non_merci_action", "Non merci"},
                {"en_savoir_plus_category", "en_savoir_plus_action", "En savoir plus", "fermer_action", "Fermer"},
                {"noter_application_category", "noter_application_action", "Noter l'application", "plus_tard_action", "Plus tard"},
                {"oui_plus_tard_category", "oui_action", "Oui", "plus_tard_action", "Plus tard"},
                {"oui_non_category", "oui_action", "Oui", "non_action", "Non"},
                {"ouvrir_fermer_category", "ouvrir_action", "Ouvrir", "fermer_action", "Fermer"},
                {"s_inscrire_annuler_category", "s_inscrire_action", "S'inscrire", "annuler_action", "Annuler"},
                {"satisfait_non_satisfait_category", "satisfait_action", "Satisfait", "non_satisfait_action", "Non satisfait"},
                {"se_connecter_fermer_category", "se_connecter_action", "Se connecter", "fermer_action", "Fermer"}
    };

    /**
     * Buttons appear in argument order, so the Dozable button comes first. setForeground(true)
     * brings the app to the front on tap, while false handles the action without opening it.
     */
    private NotificationActionButtonGroup buildActionSet(String idActionDozable, String labelActionDozable,
                               String idActionNonDozable, String labelActionNonDozable) {
        NotificationActionButton buttonActionDozable = new NotificationActionButton.Builder(idActionDozable)
                .setLabel(labelActionDozable)
                .setForeground(true)
                .build();

        NotificationActionButton buttonActionNonDozable = new NotificationActionButton.Builder(idActionNonDozable)
                .setLabel(labelActionNonDozable)
                .setForeground(false)
                .build();

        return new NotificationActionButtonGroup.Builder()
                .addButton(buttonActionDozable)
                .addButton(buttonActionNonDozable)
                .build();
    }

    private static boolean logMessage(String title) {
        // Returning true tells the SDK the link has been handled, so the SDK takes no default
        // action of its own.
        DeepLinkHandler.handleDeepLink(title);
        return true;
    }

    /**
     * Define here our custom listener, add interactive notifications
     */
    @Override
    public void onAirshipReady(UAirship airship) {
        // Enables user notifications each time the SDK becomes ready, before the listener and
        // categories are registered.
        airship.getPushManager().setUserNotificationsEnabled(true);

        //Register deep link listener
        airship.setDeepLinkListener(deepLink -> logMessage(deepLink));

        for(int index = 0; index < categories.length; index++) {
            // Registers each group under its row's category id; for example, payer_action_category
            // gets the buttons payer_action and fermer_action. A push naming that category shows
            // these buttons.
            airship.getPushManager().addNotificationActionButtonGroup(
                    categories[index][0],
                    buildActionSet(categories[index][1], categories[index][2],categories[index][3], categories[index][4]));
        }
    }
}
