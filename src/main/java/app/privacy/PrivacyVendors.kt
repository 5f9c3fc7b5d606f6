package app.privacy

/**
 * The custom vendors of the privacy configuration (assets/zentatix/privacy.json), one for each
 * cookie category; their ids are the keys PRIVACY_VEN_<id> of the saved consent.
 */
object PrivacyVendors {
    enum class Category(val id: Int) {
        STATISTICS(1),
        PERSONALIZATION(2),
        ADVERTISING(3),
        SOCIAL_MEDIA(4)
    }
}
