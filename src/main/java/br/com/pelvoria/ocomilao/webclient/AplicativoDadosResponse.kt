/*
 * Three-outcome callback: success and warning each take a nullable AplicativoDados, and failure
 * takes nothing.
 */
package br.com.pelvoria.ocomilao.webclient

import br.com.pelvoria.ocomilao.model.AplicativoDados

interface AplicativoDadosResponse {
    fun success(aplicativoDados: AplicativoDados?)
    fun warning(aplicativoDados: AplicativoDados?)
    fun failure()
}
