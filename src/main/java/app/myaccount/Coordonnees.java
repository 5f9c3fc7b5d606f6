package app.myaccount;

/**
 * What an identity verification is started for (its name travels as TYPE_MODIF), and the
 * redirections it may end on.
 */
public enum Coordonnees {
    MAILS,
    TELEPHONES,
    MODIF_DB_IARD,
    MODIF_DB_SANTE,
    MODIF_REMB_IARD,
    MODIF_REMB_SANTE,
    SOUSCRIPTION_PA_IARD,
    SOUSCRIPTION_PA_SANTE,
    EXCLUSION_NOUS_CONTACTER,
    EXCLUSION_MODIF_BLOQUEE,
    CALLBACK
}
