/*
 * Keeps three flags and three Pedido-related values, all starting false or null until a caller
 * assigns them.
 */
package br.com.pelvoria.ocomilao.viewmodel

import androidx.lifecycle.ViewModel

import br.com.pelvoria.ocomilao.model.Pedido

class ViewModelSituacaoPedido: ViewModel() {

    var telaFromPedidos: Boolean = false
    var definirSituacao: Boolean = false
    var atualizarStatusPedido: Boolean = false

    var pedido: Pedido? = null
    var listaPedido: ArrayList<Pedido>? = null
    var obterStatusPedido: Pedido? = null

}
