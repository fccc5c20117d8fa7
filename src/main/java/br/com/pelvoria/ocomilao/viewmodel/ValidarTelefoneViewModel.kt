/*
 * Stores the chosen FormaPagamento. The property's setter is private, so writes go through
 * setFormaPagamentoSelecionada, and null clears it.
 */
package br.com.pelvoria.ocomilao.viewmodel

import androidx.lifecycle.ViewModel

import br.com.pelvoria.ocomilao.model.FormaPagamento

class ValidarTelefoneViewModel: ViewModel() {

    var formaPagamentoSelecionada: FormaPagamento? = null
        private set

    fun setFormaPagamentoSelecionada(formaPagamento: FormaPagamento?) {
        this.formaPagamentoSelecionada = formaPagamento
    }
}
