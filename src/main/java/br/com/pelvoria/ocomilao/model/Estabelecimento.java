/*
 * An establishment as listed for the client and embedded in orders, with its name and
 * delivery-time text.
 */
package br.com.pelvoria.ocomilao.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Objects;

/**
 * Equal by id, so the copy inside an order matches the one in the client's list.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class Estabelecimento {
    private Long id;
    private String nome;
    private String tempoEntregaTexto;

    public Long getId() {
        return id;
    }

    public String getNome() {
        return nome;
    }

    public String getTempoEntregaTexto() {
        return tempoEntregaTexto;
    }

    @Override
    public boolean equals(Object o) {
        // Two instances with null ids count as equal, since Objects.equals treats two nulls as
        // equal; a subclass instance with the same id also matches.
        return o instanceof Estabelecimento && Objects.equals(id, ((Estabelecimento) o).id);
    }

    @Override
    public int hashCode() {
        // Objects.hashCode gives 0 for a null id, which keeps hashCode consistent with equals.
        return Objects.hashCode(id);
    }
}
