/*
 * Pairs a group title with an int header colour and an int image id, all set at construction and
 * replaceable through setters.
 */
package com.brarivex.app.appmobile.data.model.devis.out;

import java.io.Serializable;

public class GroupeDevis implements Serializable {

    /**
     * These fields are package-private, so other classes in this package can change them without
     * going through the setters.
     */
    String groupTitle;
    int headerColor;
    int imageID;

    public GroupeDevis(int imageID, String groupTitle, int headerColor) {
        this.imageID = imageID;
        this.groupTitle = groupTitle;
        this.headerColor = headerColor;
    }

    public String getGroupTitle() {
        return groupTitle;
    }

    public int getHeaderColor() {
        return headerColor;
    }

    public int getImageID() {
        return imageID;
    }

    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }

    public void setHeaderColor(int headerColor) {
        this.headerColor = headerColor;
    }

    public void setImageID(int imageID) {
        this.imageID = imageID;
    }
}
