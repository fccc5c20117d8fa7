/*
 * Four-outcome callback: success, warning and timeout each take a nullable Pedido, and failure
 * takes nothing.
 */
package br.com.pelvoria.ocomilao.webclient

import br.com.pelvoria.ocomilao.model.Pedido

interface CadastrarPedidoResponse {
    fun success(pedido: Pedido?)
    fun warning(pedido: Pedido?)
    fun timeout(pedido: Pedido?)
    fun failure()
}
