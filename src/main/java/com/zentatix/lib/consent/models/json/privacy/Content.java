package com.zentatix.lib.consent.models.json.privacy;

/**
 * Colours of the privacy screens' content, as "#RRGGBB" texts.
 */
public class Content {

    private String backgroundcolor;
    private String fontcolor;
    private String bordercolor;

    public String getBackgroundcolor() {
        return backgroundcolor;
    }

    public String getFontcolor() {
        return fontcolor;
    }

    public String getBordercolor() {
        return bordercolor;
    }
}
