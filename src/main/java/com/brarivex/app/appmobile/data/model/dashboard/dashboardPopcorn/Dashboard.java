/*
 * Holds the dashboard payload: a list of notifications, a list of tiles and a map of parameters.
 * The lists and the map are stored and returned by reference. The map's values are typed Object,
 * so readers must check each value's type and cast it before use.
 */
package com.brarivex.app.appmobile.data.model.dashboard.dashboardPopcorn;

import java.util.List;
import java.util.Map;

public class Dashboard {
    private List<Notification> notifications;
    private Map<String, Object> parametres;
    private List<Tuile> tuiles;

    public List<Notification> getNotifications() {
        return notifications;
    }

    public Map<String, Object> getParametres() {
        return parametres;
    }

    public List<Tuile> getTuiles() {
        return tuiles;
    }

    public void setNotifications ( List<Notification> notifications ) {
        this.notifications = notifications;
    }

    public void setParametres ( Map<String, Object> parametres ) {
        this.parametres = parametres;
    }

    public void setTuiles ( List<Tuile> tuiles ) {
        this.tuiles = tuiles;
    }
}
