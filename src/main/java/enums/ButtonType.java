package enums;

/**
 * Values of ButtonWithText's "type" attribute; any other value shows the primary button.
 */
public enum ButtonType {
    SECONDARY("secondary"),
    TERTIARY("tertiary"),
    BUISNESS("buisness");

    private final String value;

    ButtonType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
