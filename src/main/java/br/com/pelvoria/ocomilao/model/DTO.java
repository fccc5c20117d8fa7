package br.com.pelvoria.ocomilao.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Base of every answer of the backend: codErro other than 0 means the call was refused, with
 * mensagem saying why. Subclasses are read and written by Jackson through their fields.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class DTO {
    private Integer codErro;
    private String mensagem;

    public Integer getCodErro() {
        return codErro;
    }

    public String getMensagem() {
        return mensagem;
    }
}
