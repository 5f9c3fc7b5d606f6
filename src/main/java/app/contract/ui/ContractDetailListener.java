/*
 * Declares the single onEmpty callback that contract detail screens implement.
 */
package app.contract.ui;

public interface ContractDetailListener {

    public void onEmpty();
}
