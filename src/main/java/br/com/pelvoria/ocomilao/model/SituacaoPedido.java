package br.com.pelvoria.ocomilao.model;

import java.util.List;

/**
 * What the order-status screen is opened with: the order shown, the list it came from and the
 * order whose status is asked for at once.
 */
public class SituacaoPedido {
    private Pedido pedido;
    private List<Pedido> listaPedidos;
    private Pedido obterStatusPedido;

    public Pedido getPedido() {
        return pedido;
    }

    public void setPedido(Pedido pedido) {
        this.pedido = pedido;
    }

    public List<Pedido> getListaPedidos() {
        return listaPedidos;
    }

    public void setListaPedidos(List<Pedido> listaPedidos) {
        this.listaPedidos = listaPedidos;
    }

    public Pedido getObterStatusPedido() {
        return obterStatusPedido;
    }

    public void setObterStatusPedido(Pedido obterStatusPedido) {
        this.obterStatusPedido = obterStatusPedido;
    }
}
