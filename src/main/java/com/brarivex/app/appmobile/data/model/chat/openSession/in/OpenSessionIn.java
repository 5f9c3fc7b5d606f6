/*
 * Write-only holder of one theme string, set through setTheme.
 */
package com.brarivex.app.appmobile.data.model.chat.openSession.in;

public class OpenSessionIn
{

    private String theme;

    public void setTheme(String theme) {
        this.theme = theme;
    }
}
