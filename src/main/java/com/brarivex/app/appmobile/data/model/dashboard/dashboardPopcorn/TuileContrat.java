/*
 * Contract tile that adds one boolean, multipleContrat, to the base tile fields. It defaults to
 * false.
 */
package com.brarivex.app.appmobile.data.model.dashboard.dashboardPopcorn;

import java.io.Serializable;

public class TuileContrat extends Tuile implements Serializable {
    private boolean multipleContrat;

    public boolean isMultipleContrat() {
        return multipleContrat;
    }

    public void setMultipleContrat ( boolean multipleContrat ) {
        this.multipleContrat = multipleContrat;
    }
}
