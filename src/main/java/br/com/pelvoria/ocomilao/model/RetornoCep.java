/*
 * The answer of a CEP lookup: street, city, state and the neighbourhoods found. Only the street
 * and the neighbourhood list are read back, and unknown JSON properties are ignored.
 */
package br.com.pelvoria.ocomilao.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class RetornoCep {
    private String logradouro;
    private String cidade;
    private String estado;
    private List<Bairro> bairros;

    public String getLogradouro() {
        return logradouro;
    }

    public List<Bairro> getBairros() {
        return bairros;
    }
}
