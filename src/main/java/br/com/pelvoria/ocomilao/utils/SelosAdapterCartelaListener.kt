/*
 * Callbacks an adapter uses to ask about a complete cartela and to report selo clicks and cartela
 * swaps.
 */
package br.com.pelvoria.ocomilao.utils

import br.com.pelvoria.ocomilao.model.CartelaCliente

interface SelosAdapterCartelaListener {

    fun isPossuiCartelaCompleta(): Boolean

    fun cadastrarSeloClicked()

    fun trocarCartela(oldCartela: CartelaCliente?, newCartela: CartelaCliente?)

}
