package disaster.detail;

/**
 * Interface for expertise view
 */
public interface ExpertiseItemListener {
    /**
     * Callback receiving an expertise section view.
     */
    void onExpertiseBound(ExpertiseItemView expertiseItemView);
}
