/*
 * An order's current status code, as JobService reads it in the background.
 */
package br.com.pelvoria.ocomilao.model;

public class StatusPedido extends DTO {
    private Long idPedido;
    private Integer status;

    public Integer getStatus() {
        return status;
    }
}
