package br.com.pelvoria.ocomilao.interfaces;

import androidx.fragment.app.Fragment;

/**
 * Navigation that the host activity offers its screens.
 */
public interface OnActivityInterface {
    /**
     * Shows the fragment in the activity's container; addBackStack keeps the screen shown now
     * under it, limparBackStack first drops every kept screen.
     */
    void getFragment(Fragment fragment, boolean limparBackStack, boolean addBackStack);

    void getFragment(Fragment fragment, boolean limparBackStack);

    /**
     * Shows one of the activity's tabs by name, such as "TELA_INICIAL".
     */
    void getAbaFragmentEspecifica(String aba);
}
