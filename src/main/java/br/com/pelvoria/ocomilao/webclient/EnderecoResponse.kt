/*
 * Three-outcome callback: success and warning each take a nullable Endereco, and failure takes
 * nothing.
 */
package br.com.pelvoria.ocomilao.webclient

import br.com.pelvoria.ocomilao.model.Endereco

interface EnderecoResponse {
    fun success(endereco: Endereco?)
    fun warning(endereco: Endereco?)
    fun failure()
}
