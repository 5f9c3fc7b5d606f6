/*
 * Declares an empty final class: no fields, no methods, not extendable.
 */
package com.brarivex.app.appmobile.data.model.disaster.entity;

public final class DomaineAutoToken {
}
