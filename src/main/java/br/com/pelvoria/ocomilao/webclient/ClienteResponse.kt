/*
 * Three-outcome callback: success and warning each take a nullable Cliente, and failure takes
 * nothing.
 */
package br.com.pelvoria.ocomilao.webclient

import br.com.pelvoria.ocomilao.model.Cliente

interface ClienteResponse {
    fun success(cliente: Cliente?)
    fun warning(cliente: Cliente?)
    fun failure()
}
