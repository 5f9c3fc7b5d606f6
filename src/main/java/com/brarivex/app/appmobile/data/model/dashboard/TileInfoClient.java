/*
 * Groups tile entries under one client id. The list starts as an empty ArrayList, so it is never
 * null unless a caller sets it to null.
 */
package com.brarivex.app.appmobile.data.model.dashboard;

import java.util.ArrayList;
import java.util.List;

public class TileInfoClient {

    private String idClient;
    private List<TileInfo> listTileInfo = new ArrayList<>();

    public TileInfoClient(String idClient) {
        this.idClient = idClient;
    }

    public String getIdClient() {
        return idClient;
    }

    /**
     * Returns the stored list itself, so a caller that adds or removes entries changes this
     * client's tiles directly.
     */
    public List<TileInfo> getListTileInfo() {
        return listTileInfo;
    }

    public void setIdClient(String idClient) {
        this.idClient = idClient;
    }

    /**
     * Keeps the given reference with no copy, and null is accepted.
     */
    public void setListTileInfo(List<TileInfo> listTileInfo) {
        this.listTileInfo = listTileInfo;
    }
}
