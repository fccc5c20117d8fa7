/*
 * View side of the order-status screen: an inline and a blocking loading indicator, one setter for
 * each status step that SituacaoPedidoPresenter marks, and outputs for status toasts, warnings and
 * the cancellation result.
 */
package br.com.pelvoria.ocomilao.view.situacaoPedido;

public interface SituacaoPedidoViewInterface {

    void showLoading();

    void hideLoading();

    void showLoadingBlock();

    void hideLoadingBlock();

    void setRealizado();

    void setConfirmado();

    void setCancelado();

    void setCanceladoDistribuidor();

    void setPronto();

    void setEmProducao();

    void setFalhaPagamento();

    void setExpirado();

    void showToastInformacaoPedido(String mensagem);

    void showWarningObterStatus(String msg);

    void pedidoCanceladoSuccess(String id);

    void pedidoCanceladoWarning(String msg);

    void pedidoCanceladoFalha();

}
