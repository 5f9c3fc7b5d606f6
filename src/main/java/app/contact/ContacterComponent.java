/*
 * Declares the single method that injects a NousContacterFragment's members.
 */
package app.contact;

public interface ContacterComponent {
    void inject(NousContacterFragment contacterFragment);
}
