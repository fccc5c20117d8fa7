/*
 * Three-outcome callback: success and warning each take a nullable AvaliacaoDelivery, and failure
 * takes nothing.
 */
package br.com.pelvoria.ocomilao.webclient

import br.com.pelvoria.ocomilao.model.AvaliacaoDelivery

interface AvaliacaoDeliveryResponse {
    fun success(avaliacaoDelivery: AvaliacaoDelivery?)
    fun warning(avaliacaoDelivery: AvaliacaoDelivery?)
    fun failure()
}
