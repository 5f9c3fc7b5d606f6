/*
 * An empty Serializable model with no fields, getters or behaviour of its own.
 */
package com.brarivex.app.appmobile.data.model.dashboard.consulterComptesClient.out;

import java.io.Serializable;

public class Echeance implements Serializable {
}
