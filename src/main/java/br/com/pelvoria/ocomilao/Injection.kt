/*
 * Hands out a fresh ViewModelFactory on every call, with no caching.
 */
package br.com.pelvoria.ocomilao

import br.com.pelvoria.ocomilao.viewmodel.ViewModelFactory

object Injection {

    @JvmStatic
    fun provideViewModelFactory(): ViewModelFactory {
        return ViewModelFactory()
    }
}
