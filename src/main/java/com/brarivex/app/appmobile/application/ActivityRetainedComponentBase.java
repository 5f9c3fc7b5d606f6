package com.brarivex.app.appmobile.application;

/**
 * ActivityRetainedCImpl extends this and supplies its a() and b().
 */
public abstract class ActivityRetainedComponentBase implements se.b_2, dagger.hilt.android.internal.managers.a_2.a_3, dagger.hilt.android.internal.managers.b_2.d_2, ze.a_2 {
}
