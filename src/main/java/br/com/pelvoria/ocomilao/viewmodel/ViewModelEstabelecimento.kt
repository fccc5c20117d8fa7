/*
 * Holds one possuiPedidoMesa flag, false until a screen sets it.
 */
package br.com.pelvoria.ocomilao.viewmodel

import androidx.lifecycle.ViewModel

class ViewModelEstabelecimento: ViewModel() {

    var possuiPedidoMesa: Boolean = false

}
