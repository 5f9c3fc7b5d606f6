package com.zentatix.lib.consent.models.json.privacy;

import java.util.List;

/**
 * Look of the privacy screens: the order of custom and IAB sections, content and button colours.
 */
public class Customisation {

    private List<String> order;
    private Content content;
    private Button button;

    /**
     * Button and link colours, as "#RRGGBB" texts.
     */
    public static class Button {
        private String backgroundcolor;
        private String fontcolor;
        private String linkcolor;
        private String disabledBackground;

        public String getBackgroundcolor() {
            return backgroundcolor;
        }

        public String getFontcolor() {
            return fontcolor;
        }

        public String getLinkcolor() {
            return linkcolor;
        }

        public String getDisabledBackground() {
            return disabledBackground;
        }
    }

    public List<String> getOrder() {
        return order;
    }

    public Content getContent() {
        return content;
    }

    public Button getButton() {
        return button;
    }
}
