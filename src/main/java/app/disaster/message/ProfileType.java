/*
 * Distinguishes an expert profile from a client profile.
 */
package app.disaster.message;

public enum ProfileType {
    EXPERT, CLIENT
}
