package br.com.pelvoria.ocomilao.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

/**
 * A way of paying that the establishment accepts.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class FormaPagamento {
    private Long id;
    private String descricao;
}
