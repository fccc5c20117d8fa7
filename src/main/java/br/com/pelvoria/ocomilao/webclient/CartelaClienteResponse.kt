/*
 * Three-outcome callback: success and warning each take a nullable CartelaCliente, and failure
 * takes nothing.
 */
package br.com.pelvoria.ocomilao.webclient

import br.com.pelvoria.ocomilao.model.CartelaCliente

interface CartelaClienteResponse {
    fun success(cartelaCliente: CartelaCliente?)
    fun warning(cartelaCliente: CartelaCliente?)
    fun failure()
}
