/*
 * Holds an ApplicationContext plus an arbitrary object for screens sharing this ViewModel.
 * setApplicationContext swaps the whole holder, dropping any ClienteFiel set before.
 */
package br.com.pelvoria.ocomilao.viewmodel

import androidx.lifecycle.ViewModel

import br.com.pelvoria.ocomilao.model.Cliente
import br.com.pelvoria.ocomilao.model.ClienteFiel
import br.com.pelvoria.ocomilao.utils.ApplicationContext

class MyViewModel: ViewModel() {

    var dados: ApplicationContext = ApplicationContext()

    var obj: Any = Any()

    fun setClienteFiel(clienteFiel: ClienteFiel) {
        dados.clienteFiel = clienteFiel
    }

    /**
     * Does nothing while no ClienteFiel is set, so setClienteFiel must run first.
     */
    fun setCliente(cliente: Cliente) {
        dados.clienteFiel?.let {
            it.cliente = cliente
        }
    }

    fun setApplicationContext(application: ApplicationContext) {
        this.dados = application
    }

    fun setObject(obj: Any) {
        this.obj = obj
    }

}
