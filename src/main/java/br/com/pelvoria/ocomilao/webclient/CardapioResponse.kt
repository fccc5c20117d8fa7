/*
 * Three-outcome callback: success and warning each take a nullable Cardapio, and failure takes
 * nothing.
 */
package br.com.pelvoria.ocomilao.webclient

import br.com.pelvoria.ocomilao.model.Cardapio

interface CardapioResponse {
    fun success(cardapio: Cardapio?)
    fun warning(cardapio: Cardapio?)
    fun failure()
}
