/*
 * A client's stamp card at one establishment: how many stamps it holds.
 */
package br.com.pelvoria.ocomilao.model;

public class CartelaCliente extends DTO {
    private Long idEstabelecimento;
    private Integer quantidadeSelos;

    public Integer getQuantidadeSelos() {
        return quantidadeSelos;
    }
}
