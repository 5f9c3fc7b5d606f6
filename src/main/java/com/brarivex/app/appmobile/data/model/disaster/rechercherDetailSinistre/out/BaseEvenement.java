package com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out;

import java.io.Serializable;

/**
 * Base class for events
 */
public abstract class BaseEvenement implements Serializable {

    /**
     * Subclasses supply a type String and a date as a long.
     */
    public abstract String getType();

    public abstract long getDate();
}
