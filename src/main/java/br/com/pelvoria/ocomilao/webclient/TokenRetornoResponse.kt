/*
 * Two-outcome callback: failure, like success, receives a nullable TokenRetorno, and it has no
 * warning method.
 */
package br.com.pelvoria.ocomilao.webclient

import br.com.pelvoria.ocomilao.view.TokenRetorno

interface TokenRetornoResponse {
    fun success(tokenRetorno: TokenRetorno?)
    fun failure(tokenRetorno: TokenRetorno?)
}
