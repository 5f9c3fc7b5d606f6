/*
 * Each claim event extends this class, giving its type string and its date as a Long.
 */
package com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out

import java.io.Serializable

/**
 * Base class for events
 */
abstract class BaseEvenement : Serializable {

    abstract val type: String

    abstract val date: Long
}
