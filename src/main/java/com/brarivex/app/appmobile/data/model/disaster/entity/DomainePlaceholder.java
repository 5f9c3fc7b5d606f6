/*
 * An empty, non-extendable class that carries no state or behaviour.
 */
package com.brarivex.app.appmobile.data.model.disaster.entity;

public final class DomainePlaceholder {
}
