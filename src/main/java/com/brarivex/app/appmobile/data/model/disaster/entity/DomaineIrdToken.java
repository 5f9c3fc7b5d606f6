/*
 * An empty final class with only the implicit public no-argument constructor.
 */
package com.brarivex.app.appmobile.data.model.disaster.entity;

public final class DomaineIrdToken {
}
