/*
 * Carries a batch of SupervisionMessage entries together with connection details and screen size.
 * It implements Serializable, and the ArrayList field and its SupervisionMessage elements are
 * serializable too. So the whole object graph can be written by Java serialization as long as no
 * unserializable subtype is put into the list.
 */
package com.brarivex.app.appmobile.data.model.supervision.in;

import java.io.Serializable;
import java.util.ArrayList;

public class RequestMessage implements Serializable {
    /**
     * This primitive double defaults to 0.0 when unset, unlike the screen fields, which are boxed
     * and can stay null.
     */
    private double connectionDownlinkMax;
    private String connectionType;
    private ArrayList<SupervisionMessage> messages;
    private Integer screenHeightPx;
    /**
     * The getter and setter names repeat this field's spelling, so renaming the field means
     * renaming its accessors and their callers as well.
     */
    private Integer screenWitdhPx;

    public double getConnectionDownlinkMax() {
        return connectionDownlinkMax;
    }

    public String getConnectionType() {
        return connectionType;
    }

    public ArrayList<SupervisionMessage> getMessages() {
        return messages;
    }

    public Integer getScreenHeightPx() {
        return screenHeightPx;
    }

    public Integer getScreenWitdhPx() {
        return screenWitdhPx;
    }

    public void setConnectionDownlinkMax(double connectionDownlinkMax) {
        this.connectionDownlinkMax = connectionDownlinkMax;
    }

    public void setConnectionType(String connectionType) {
        this.connectionType = connectionType;
    }

    public void setMessages(ArrayList<SupervisionMessage> messages) {
        this.messages = messages;
    }

    public void setScreenHeightPx(Integer screenHeightPx) {
        this.screenHeightPx = screenHeightPx;
    }

    public void setScreenWitdhPx(Integer screenWitdhPx) {
        this.screenWitdhPx = screenWitdhPx;
    }
}
