/*
 * Lists three card types whose toString returns a short code, for example CB for CARD_BLEUE, while
 * name() still returns the constant name.
 */
package com.brarivex.app.appmobile.data.model.payment;

public enum TypeCard {

    CARD_BLEUE {
        @Override
        public String toString() {
            return "CB";
        }
    },VISA {
        @Override
        public String toString() {
            return "VISA";
        }
    },
    MASTER_CARD {
        @Override
        public String toString() {
            return "MASTERCARD";
        }
    }
}
