/*
 * Wraps a single required csrf string in a Java-serializable data class.
 */
package com.brarivex.app.appmobile.data.model.disaster.rechercheSinistresClient.out

import java.io.Serializable

data class UserInfo (val csrf: String): Serializable
