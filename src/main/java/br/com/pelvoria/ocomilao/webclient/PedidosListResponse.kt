/*
 * Two-outcome callback: success takes a nullable list, and its Pedido elements may also be null.
 */
package br.com.pelvoria.ocomilao.webclient

import br.com.pelvoria.ocomilao.model.Pedido
import java.util.ArrayList

interface PedidosListResponse {
    fun success(pedido: ArrayList<Pedido?>?)
    fun failure()
}
