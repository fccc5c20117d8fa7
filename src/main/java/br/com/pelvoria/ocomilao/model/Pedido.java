/*
 * An order: its client, establishment, items, total, status and when it was placed. dataRealizacao
 * and valorTotal have no setters, so only Jackson fills them from the backend's answer. The items
 * list is held by reference.
 */
package br.com.pelvoria.ocomilao.model;

import java.util.Calendar;
import java.util.List;

public class Pedido extends DTO {
    private Long id;
    private Long idCliente;
    /**
     * A status code; Util.getStatusPedidoTexto gives labels to codes from -5 to 7 and an undefined
     * label to any other.
     */
    private Integer status;
    private Estabelecimento estabelecimento;
    private Calendar dataRealizacao;
    private List<ItemPedido> itens;
    private Double valorTotal;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIdCliente(Long idCliente) {
        this.idCliente = idCliente;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Estabelecimento getEstabelecimento() {
        return estabelecimento;
    }

    public void setEstabelecimento(Estabelecimento estabelecimento) {
        this.estabelecimento = estabelecimento;
    }

    public Calendar getDataRealizacao() {
        return dataRealizacao;
    }

    public List<ItemPedido> getItens() {
        return itens;
    }

    public void setItens(List<ItemPedido> itens) {
        this.itens = itens;
    }

    public Double getValorTotal() {
        return valorTotal;
    }
}
