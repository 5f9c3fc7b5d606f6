/*
 * Names two domains whose toString equals name(); constants with bodies are anonymous subclasses,
 * so compare with getDeclaringClass(), not getClass().
 */
package com.brarivex.app.appmobile.data.model.disaster.entity;

import java.io.Serializable;

public enum CodeDomaine implements Serializable {

    AUTO {
        @Override
        public String toString() {
            return "AUTO";
        }
    },
    IRD {
        @Override
        public String toString() {
            return "IRD";
        }
    }
}
