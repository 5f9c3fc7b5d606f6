package com.brarivex.app.appmobile.application;

/**
 * ViewModelCImpl supplies this with its map of view model providers.
 */
public abstract class ViewModelComponentBase implements se.e_2, we.c_2.c_3, ze.a_2 {
}
