/*
 * Two-outcome callback whose success payload is typed Any?, so the compiler does not check its
 * shape.
 */
package br.com.pelvoria.ocomilao.webclient

interface ExtratoResponse {
    fun success(dados: Any?)
    fun failure()
}
