package app.bottomsheet;

/**
 * One action of a bottom sheet: its icon (0 for none) and its label.
 */
public class BottomSheetItem {
    private final int icon;
    private final String label;

    public BottomSheetItem(int icon, String label) {
        this.icon = icon;
        this.label = label;
    }

    public int getIcon() {
        return icon;
    }

    public String getLabel() {
        return label;
    }
}
