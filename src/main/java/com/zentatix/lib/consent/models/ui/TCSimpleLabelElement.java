/*
 * A list row that shows text in one of four styles, identified by view type 2.
 */
package com.zentatix.lib.consent.models.ui;

/**
 * A text row. Styles: 0 plain, 1 bold, 2 with web links, 3 title.
 */
public class TCSimpleLabelElement extends TCSettingsViewElement {

    private final int viewStyle;
    private final String text;

    public TCSimpleLabelElement(String text) {
        // Without a style, the row uses style 0, which is plain text.
        this(0, text);
    }

    /**
     * viewStyle is stored as given, so any value other than 0 to 3 falls outside the styles named
     * above.
     */
    public TCSimpleLabelElement(int viewStyle, String text) {
        this.viewStyle = viewStyle;
        this.text = text;
    }

    public int getViewStyle() {
        return viewStyle;
    }

    public String getText() {
        return text;
    }

    @Override
    public int getViewType() {
        // 2 is the label code in TCSettingsViewElement's view type table.
        return 2;
    }
}
