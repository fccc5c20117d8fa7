/*
 * Pairs a client with an establishment for a request, as in the menu call. ClienteSelo reuses the
 * same pair, and Jackson writes the two private ids.
 */
package br.com.pelvoria.ocomilao.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class ClienteEstabelecimento {
    private Long idCliente;
    private Long idEstabelecimento;

    public void setIdCliente(Long idCliente) {
        this.idCliente = idCliente;
    }

    public void setIdEstabelecimento(Long idEstabelecimento) {
        this.idEstabelecimento = idEstabelecimento;
    }
}
