/*
 * Two-outcome callback: success takes a nullable ArrayList of Endereco, and failure takes nothing.
 */
package br.com.pelvoria.ocomilao.webclient

import br.com.pelvoria.ocomilao.model.Endereco
import java.util.ArrayList

interface EnderecoListResponse {
    fun success(enderecos: ArrayList<Endereco>?)
    fun failure()
}
