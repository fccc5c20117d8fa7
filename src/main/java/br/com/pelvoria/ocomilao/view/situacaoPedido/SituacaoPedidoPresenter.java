/*
 * Drives the order-status screen: it asks PedidoRepository for an order's status or to cancel the
 * order, then turns the repository callbacks into view updates. Status queries use the inline
 * loading indicator and cancellation uses the blocking one, and each callback hides the indicator
 * its request showed. The numeric status decides which step the view marks and which toast it
 * shows.
 */
package br.com.pelvoria.ocomilao.view.situacaoPedido;

import br.com.pelvoria.ocomilao.model.Pedido;
import br.com.pelvoria.ocomilao.model.StatusPedido;
import br.com.pelvoria.ocomilao.repository.PedidoRepository;
import br.com.pelvoria.ocomilao.utils.Util;

public class SituacaoPedidoPresenter implements PedidoRepository.OnCancelarPedidoFinish,
        PedidoRepository.OnObterStatusPedidoFinish {

    private SituacaoPedidoViewInterface listenerView;
    private PedidoRepository pedidoRepository;

    public SituacaoPedidoPresenter(SituacaoPedidoViewInterface listener) {
        this.listenerView = listener;
        pedidoRepository = new PedidoRepository();
    }


    public void onCreate() {
    }

    public void onDestroy() {
    }

    public void obterStatusPedido(Pedido detalhePedido) {
        listenerView.showLoading();
        pedidoRepository.obterStatusPedido(detalhePedido, this);
    }

    public void cancelarPedido(Pedido pedido) {
        listenerView.showLoadingBlock();
        pedidoRepository.cancelarPedido(pedido, this);
    }

    @Override
    public void onCancelarPedidoSuccess(Pedido pedido) {
        // Cancellation counts as done only when the returned order carries status -2, the same
        // code that onObterStatusPedidoSuccess maps to setCancelado; any other status is reported
        // as a failure.
        if (pedido.getStatus().equals(-2)) {
            listenerView.hideLoadingBlock();
            listenerView.pedidoCanceladoSuccess(pedido.getId().toString());
        } else {
            onCancelarPedidoFailure();
        }
    }

    @Override
    public void onCancelarPedidoFailure() {
        listenerView.hideLoadingBlock();
        listenerView.pedidoCanceladoFalha();
    }

    @Override
    public void onCancelarPedidoTimeOut(Pedido pedido) {
        // A timeout is reported the same way as any other cancellation failure.
        onCancelarPedidoFailure();
    }

    @Override
    public void onCancelarPedidoWarning(Pedido pedido) {
        listenerView.hideLoadingBlock();
        String msg = pedido.getMensagem();
        listenerView.pedidoCanceladoWarning(msg);
    }

    @Override
    public void onObterStatusPedidoSuccess(StatusPedido statusPedido) {
        listenerView.hideLoading();
        // Statuses 1, 2, 3 and 5 all mark the order as confirmed.
        boolean confirmado = statusPedido.getStatus().equals(1) || statusPedido.getStatus().equals(2)
                || statusPedido.getStatus().equals(5) || statusPedido.getStatus().equals(3);

        // Only the -2 and -1 branches keep this default text; every other matched status sets its
        // own text, and 0 or an unknown code clears it so that no toast appears. For example,
        // status -1 calls setCanceladoDistribuidor and shows a toast with this default text.
        String mensagem = "Pedido Cancelado";

        if (confirmado) {
            listenerView.setConfirmado();
            mensagem = "Pedido Confirmado";
        } else if (statusPedido.getStatus().equals(0)) {
            listenerView.setRealizado();
            mensagem = "";
        } else if (statusPedido.getStatus().equals(6)) {
            listenerView.setPronto();
            mensagem = "Pedido Pronto";
        } else if (statusPedido.getStatus().equals(7)) {
            listenerView.setEmProducao();
            mensagem = "Pedido Em Produção";
        } else if (statusPedido.getStatus().equals(-5)) {
            listenerView.setFalhaPagamento();
            mensagem = "Falha no pagamento";
        } else if (statusPedido.getStatus().equals(-4)) {
            listenerView.setExpirado();
            mensagem = "Pedido Expirado";
        } else if (statusPedido.getStatus().equals(-2)) {
            listenerView.setCancelado();
        } else if (statusPedido.getStatus().equals(-1)) {
            listenerView.setCanceladoDistribuidor();
        } else {
            mensagem = "";
        }


        if (!Util.isNullOrEmpty(mensagem))
            listenerView.showToastInformacaoPedido(mensagem);

    }

    @Override
    public void onObterStatusPedidoWarning(StatusPedido statusPedido) {
        listenerView.hideLoading();
        String msg = statusPedido.getMensagem();
        if (!Util.isNullOrEmpty(msg))
            listenerView.showWarningObterStatus(msg);
    }

    @Override
    public void onObterStatusPedidoFailure() {
        // A failure only removes the indicator, and the view shows no error.
        listenerView.hideLoading();
    }
}
