/*
 * Callbacks that PedidosPresenter uses to update the past-orders view: progress, order-list
 * results, menu outcomes while an order is repeated, and notices when the old order no longer fits
 * the menu.
 */
package br.com.pelvoria.ocomilao.view.pedidosAnteriores;

import br.com.pelvoria.ocomilao.model.Pedido;

import java.util.List;

public interface PedidosViewInterface {
    void getPedidos();

    void obterPedidosSuccess(List<Pedido> pedidos);

    void obterPedidosFailure();

    void obterCardapioSuccess();

    void obterCardapioFailure();

    void obterCardapioWarning(String msg);

    void obterPedidosWarning(String msg);


    void showProgress();

    void hideProgress();

    void showMessageCardapioAlterado();

    void showMessageCardapioAlteradoFazerNovoPedido(Pedido pedido);

}
