package com.brarivex.app.appmobile.application;

/**
 * Adds no injector interface, so ViewWithFragmentCImpl has no inject method.
 */
public abstract class FragmentViewComponentBase implements se.f_2, ze.a_2 {
}
