/*
 * Holds one dashboard tile as an id, info text, type, view flag and a date. The date is the only
 * field guarded by copying. The other fields are plain references and can be replaced at any time
 * through their setters.
 */
package com.brarivex.app.appmobile.data.model.dashboard;

import java.util.Date;

/**
 * Tile entry. dateIxveLia is copied on every set and get, so callers never share the stored
 * Date.
 */
public class TileInfo {

    private String idUnique;
    private String info;
    private Date dateIxveLia;
    private String type;
    private boolean view;

    /**
     * Leaves dateIxveLia null, so call getDateIxveLia only after setDateIxveLia.
     */
    public TileInfo(String info, String type, String id , boolean view) {
        this.info = info;
        this.type = type;
        this.idUnique = id;
        this.view = view;
    }

    /**
     * The date is copied through getTime, so passing a null date throws NullPointerException here.
     * A tile with no date should use the four-argument constructor instead.
     */
    public TileInfo(String info, String type, String id ,Date date , boolean view) {
        this.info = info;
        this.type = type;
        this.idUnique = id;
        this.dateIxveLia = new Date(date.getTime());
        this.view = view;
    }

    public Date getDateIxveLia() {
        return new Date(dateIxveLia.getTime());
    }

    public String getIdUnique() {
        return idUnique;
    }

    public String getInfo() {
        return info;
    }

    public String getType() {
        return type;
    }

    public boolean isView() {
        return view;
    }

    /**
     * A null argument throws NullPointerException, so once a date is set it cannot be cleared back
     * to null through this setter.
     */
    public void setDateIxveLia(Date dateIxveLia) {
        this.dateIxveLia = new Date(dateIxveLia.getTime());
    }

    public void setIdUnique(String idUnique) {
        this.idUnique = idUnique;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setView(boolean view) {
        this.view = view;
    }
}
