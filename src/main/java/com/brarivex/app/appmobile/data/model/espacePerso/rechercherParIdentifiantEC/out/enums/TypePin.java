/*
 * Two PIN delivery types, SMS and EMAIL, whose toString returns the constant's own name.
 */
package com.brarivex.app.appmobile.data.model.espacePerso.rechercherParIdentifiantEC.out.enums;

public enum TypePin {

    /**
     * Each constant has a body, so it is an anonymous subclass: getClass() is not TypePin.class,
     * and type checks should use getDeclaringClass().
     */
    SMS {
        @Override
        public String toString() {
            return "SMS";
        }
    },
    EMAIL {
        @Override
        public String toString() {
            return "EMAIL";
        }
    }
}
