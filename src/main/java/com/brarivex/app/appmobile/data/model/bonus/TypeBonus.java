package com.brarivex.app.appmobile.data.model.bonus;

import java.io.Serializable;

/**
 * Enumeration répertoriant les différents bonus que peut gérer l'appli
 */
public enum TypeBonus implements Serializable {
    /**
     * Constant order sets the ordinal values; reordering changes them.
     */
    BONUS_EN_VUE,
    BONUS_FIDELITE,
    BONUS_COUPLE
}
