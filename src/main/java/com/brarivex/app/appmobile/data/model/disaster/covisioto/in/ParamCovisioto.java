/*
 * Carries fifteen String parameters, named in upper case, that are filled one by one through
 * setters and read back through matching getters. The class declares no constructor, validation or
 * defaults, so every parameter left unset reads as null. Unlike the quote models, it does not
 * implement Serializable.
 */
package com.brarivex.app.appmobile.data.model.disaster.covisioto.in;

public class ParamCovisioto {

    /**
     * Values such as DATE_LOCAL are plain Strings, so no date format, length or character rule is
     * enforced; whatever text the caller sets is returned unchanged.
     */
    private String PASSWD;
    private String ITR_ID;
    private String MODEWUA;
    private String WUA_FORMAT;
    private String WUA_VERSION;
    private String REMOTE_ID;
    private String CODEACTION;
    private String DATE_LOCAL;
    private String VEH_IMMAT;
    private String REF_SIN;
    private String AGREMENT_CIB;
    private String LOGIN;
    private String UA_COUNTRY;
    private String UA_LANG;
    private String AGREMENT;

    /**
     * Because the name after get or set starts with two capitals, JavaBeans introspection keeps it
     * as is, so the bean property is AGREMENT rather than aGREMENT, matching the field name.
     */
    public String getAGREMENT() {
        return AGREMENT;
    }

    public String getAGREMENT_CIB() {
        return AGREMENT_CIB;
    }

    public String getCODEACTION() {
        return CODEACTION;
    }

    public String getDATE_LOCAL() {
        return DATE_LOCAL;
    }

    public String getITR_ID() {
        return ITR_ID;
    }

    public String getLOGIN() {
        return LOGIN;
    }

    public String getMODEWUA() {
        return MODEWUA;
    }

    public String getPASSWD() {
        return PASSWD;
    }

    public String getREF_SIN() {
        return REF_SIN;
    }

    public String getREMOTE_ID() {
        return REMOTE_ID;
    }

    public String getUA_COUNTRY() {
        return UA_COUNTRY;
    }

    public String getUA_LANG() {
        return UA_LANG;
    }

    public String getVEH_IMMAT() {
        return VEH_IMMAT;
    }

    public String getWUA_FORMAT() {
        return WUA_FORMAT;
    }

    public String getWUA_VERSION() {
        return WUA_VERSION;
    }

    /**
     * Each setter overwrites its field with no check, so calling it twice keeps only the last
     * value and passing null clears it.
     */
    public void setAGREMENT(String AGREMENT) {
        this.AGREMENT = AGREMENT;
    }

    public void setAGREMENT_CIB(String AGREMENT_CIB) {
        this.AGREMENT_CIB = AGREMENT_CIB;
    }

    public void setCODEACTION(String CODEACTION) {
        this.CODEACTION = CODEACTION;
    }

    public void setDATE_LOCAL(String DATE_LOCAL) {
        this.DATE_LOCAL = DATE_LOCAL;
    }

    public void setITR_ID(String ITR_ID) {
        this.ITR_ID = ITR_ID;
    }

    public void setLOGIN(String LOGIN) {
        this.LOGIN = LOGIN;
    }

    public void setMODEWUA(String MODEWUA) {
        this.MODEWUA = MODEWUA;
    }

    public void setPASSWD(String PASSWD) {
        this.PASSWD = PASSWD;
    }

    public void setREF_SIN(String REF_SIN) {
        this.REF_SIN = REF_SIN;
    }

    public void setREMOTE_ID(String REMOTE_ID) {
        this.REMOTE_ID = REMOTE_ID;
    }

    public void setUA_COUNTRY(String UA_COUNTRY) {
        this.UA_COUNTRY = UA_COUNTRY;
    }

    public void setUA_LANG(String UA_LANG) {
        this.UA_LANG = UA_LANG;
    }

    public void setVEH_IMMAT(String VEH_IMMAT) {
        this.VEH_IMMAT = VEH_IMMAT;
    }

    public void setWUA_FORMAT(String WUA_FORMAT) {
        this.WUA_FORMAT = WUA_FORMAT;
    }

    public void setWUA_VERSION(String WUA_VERSION) {
        this.WUA_VERSION = WUA_VERSION;
    }
}
