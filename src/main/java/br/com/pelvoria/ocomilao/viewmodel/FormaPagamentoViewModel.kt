/*
 * Keeps a list of FormaPagamento and an isPedindo flag in a ViewModel so they outlive
 * configuration changes. The setter stores the given reference, and null is allowed.
 */
package br.com.pelvoria.ocomilao.viewmodel

import androidx.lifecycle.ViewModel

import br.com.pelvoria.ocomilao.model.FormaPagamento

class FormaPagamentoViewModel: ViewModel() {

    private var formasPagamento: List<FormaPagamento>? = null

    var isPedindo: Boolean = false

    fun setFormasPagamento(formasPagamento: List<FormaPagamento>?) {
        this.formasPagamento = formasPagamento
    }

    fun getFormasPagamento(): List<FormaPagamento>? {
        return this.formasPagamento
    }

}
