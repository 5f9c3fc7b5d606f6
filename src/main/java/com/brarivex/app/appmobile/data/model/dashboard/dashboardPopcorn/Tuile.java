/*
 * Base dashboard tile with a type, a title, a subtitle and a disabled flag. The other tile classes
 * extend it and add their own fields.
 */
package com.brarivex.app.appmobile.data.model.dashboard.dashboardPopcorn;

import com.google.gson.annotations.JsonAdapter;

import java.io.Serializable;

/**
 * Gson's JsonAdapter annotation makes Gson use TuileDeserializer for Tuile values instead of its
 * default field mapping. Any change to the JSON shape of tiles must be matched there.
 */
@JsonAdapter(TuileDeserializer.class)
public class Tuile implements Serializable {
    private boolean desactive;
    private String sousTitre;
    private String titre;
    private String type;

    public String getSousTitre() {
        return sousTitre;
    }

    public String getTitre() {
        return titre;
    }

    public String getType() {
        return type;
    }

    public boolean isDesactive() {
        return desactive;
    }

    public void setDesactive ( boolean desactive ) {
        this.desactive = desactive;
    }

    public void setSousTitre ( String sousTitre ) {
        this.sousTitre = sousTitre;
    }

    public void setTitre ( String titre ) {
        this.titre = titre;
    }

    public void setType ( String type ) {
        this.type = type;
    }
}
