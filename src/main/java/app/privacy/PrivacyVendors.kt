package app.privacy

/**
 * The consent groups of the privacy center, by the id their consent is stored under
 * (1 statistics, 2 personalization, 3 advertising, 4 social media).
 */
object PrivacyVendors {
    enum class Category(val id: Int) {
        STATISTICS(1), PERSONALIZATION(2), ADVERTISING(3), SOCIAL_MEDIA(4)
    }
}
