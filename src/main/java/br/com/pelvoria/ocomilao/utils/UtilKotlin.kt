/*
 * possuiErroDto is true only for a non-null DTO whose codErro is set and nonzero; null or 0 gives
 * false.
 */
package br.com.pelvoria.ocomilao.utils

import br.com.pelvoria.ocomilao.model.DTO

class UtilKotlin {

    companion object {

        @JvmStatic
        fun possuiErroDto(objeto: DTO?): Boolean =
                objeto?.codErro?.let {
                    it != 0
                } ?: kotlin.run {
                    false
                }

    }

}
