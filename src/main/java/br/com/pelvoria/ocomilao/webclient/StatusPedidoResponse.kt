/*
 * Three-outcome callback: success and warning each take a nullable StatusPedido, and failure takes
 * nothing.
 */
package br.com.pelvoria.ocomilao.webclient

import br.com.pelvoria.ocomilao.model.StatusPedido

interface StatusPedidoResponse {
    fun success(statusPedido: StatusPedido?)
    fun warning(statusPedido: StatusPedido?)
    fun failure()
}
