/*
 * Three-outcome callback: success and warning each take a nullable ClienteFiel, and failure takes
 * nothing.
 */
package br.com.pelvoria.ocomilao.webclient

import br.com.pelvoria.ocomilao.model.ClienteFiel

interface ClienteFielResponse {
    fun success(clienteFiel: ClienteFiel?)
    fun warning(clienteFiel: ClienteFiel?)
    fun failure()
}
