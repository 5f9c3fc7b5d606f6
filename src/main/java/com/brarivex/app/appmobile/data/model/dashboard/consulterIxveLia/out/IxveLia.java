/*
 * Carries two access flags, accesIxveLiaIARD and accesIxveLiaSante. Both are primitive booleans,
 * so an unset flag reads false.
 */
package com.brarivex.app.appmobile.data.model.dashboard.consulterIxveLia.out;

public class IxveLia {

    private boolean accesIxveLiaIARD;
    private boolean accesIxveLiaSante;

    public boolean isAccesIxveLiaIARD() {
        return accesIxveLiaIARD;
    }

    public boolean isAccesIxveLiaSante() {
        return accesIxveLiaSante;
    }

    public void setAccesIxveLiaIARD(boolean accesIxveLiaIARD) {
        this.accesIxveLiaIARD = accesIxveLiaIARD;
    }

    public void setAccesIxveLiaSante(boolean accesIxveLiaSante) {
        this.accesIxveLiaSante = accesIxveLiaSante;
    }
}
