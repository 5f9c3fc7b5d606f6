package com.brarivex.app.appmobile.application;

/**
 * This is the type returned by Builder.build(). SingletonComponentImpl supplies its methods.
 */
public abstract class SingletonComponentBase implements MaafAppInjector, te.a_2.a_3, dagger.hilt.android.internal.managers.b_2.b_3, ze.a_2 {
}
