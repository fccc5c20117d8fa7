/*
 * Two-outcome callback: success takes a nullable RetornoCep, and failure takes nothing.
 */
package br.com.pelvoria.ocomilao.webclient

import br.com.pelvoria.ocomilao.model.RetornoCep

interface RetornoCepResponse {
    fun success(retornoCep: RetornoCep?)
    fun failure()
}
