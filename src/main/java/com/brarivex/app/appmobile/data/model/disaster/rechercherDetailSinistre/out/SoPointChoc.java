/*
 * Damage point listed in SoSinistreAUTO.dommagesDeclares; its identity rests on its code alone,
 * and typePointChoc tags it with one of three states.
 */
package com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out;

import java.io.Serializable;

@SuppressWarnings("SpellCheckingInspection")
public class SoPointChoc implements Serializable {

    public enum TypePointChoc {
        DECLARER,
        EXPERT_OK,
        EXPERT_NO;
    }

    private String codePointChoc;
    private String libellePointChoc;

    /**
     * Every new point starts as DECLARER until setTypePointChoc changes it.
     */
    private TypePointChoc typePointChoc = TypePointChoc.DECLARER;

    /**
     * Two points are equal when their codes match, whatever their label or type. For example, a
     * DECLARER point with code "A" equals an EXPERT_OK point with code "A", so list contains and
     * remove treat them as the same point.
     */
    @Override
    public boolean equals(Object obj) {

        if (null == obj)
            return false;

        if (obj == this)
            return true;

        if (!(obj instanceof SoPointChoc))
            return false;

        SoPointChoc rhs = (SoPointChoc) obj;
        return this.getCodePointChoc().equals(rhs.getCodePointChoc());
    }

    public String getCodePointChoc() {
        return codePointChoc;
    }

    public String getLibellePointChoc() {
        return libellePointChoc;
    }

    public TypePointChoc getTypePointChoc() {
        return typePointChoc;
    }

    /**
     * Hashes the code alone, which keeps it consistent with equals; changing the type leaves the
     * hash unchanged, so a point stays findable in a hash set after setTypePointChoc.
     */
    @Override
    public int hashCode() {
        return codePointChoc == null ? 0 : codePointChoc.hashCode();
    }

    public void setTypePointChoc(TypePointChoc typePointChoc) {
        this.typePointChoc = typePointChoc;
    }
}
