/*
 * Holds the mesa code, two flags and an Endereco, each starting as null or false.
 */
package br.com.pelvoria.ocomilao.viewmodel

import androidx.lifecycle.ViewModel

import br.com.pelvoria.ocomilao.model.Endereco

class ViewModelMesa: ViewModel() {

    var codigoMesa: String? = null
    var pedidoMesa: Boolean = false
    var pedindo: Boolean = false
    var endereco: Endereco? = null

}
