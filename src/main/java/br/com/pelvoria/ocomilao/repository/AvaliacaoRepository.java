/*
 * Submits a delivery rating through the web client and turns the response into calls on an
 * OnSendAvaliacaoFinish listener. avaliarPedido passes the caller's AvaliacaoDelivery object
 * straight to RequestWebClient.avaliarPedido, and nothing is kept between calls.
 */
package br.com.pelvoria.ocomilao.repository;

import br.com.pelvoria.ocomilao.model.AvaliacaoDelivery;
import br.com.pelvoria.ocomilao.webclient.AvaliacaoDeliveryResponse;
import br.com.pelvoria.ocomilao.webclient.RequestWebClient;

import org.jetbrains.annotations.Nullable;

public class AvaliacaoRepository {

    public AvaliacaoRepository(){}

    public interface OnSendAvaliacaoFinish{
        public abstract void onSendAvaliacaoSuccess(AvaliacaoDelivery avaliacaoDelivery);
        public abstract void onSendAvaliacaoWarning(AvaliacaoDelivery avaliacaoDelivery);
        public abstract void onSendAvaliacaoFailure();
    }

    public void avaliarPedido(AvaliacaoDelivery avaliacaoDelivery, final OnSendAvaliacaoFinish listener){
        RequestWebClient.avaliarPedido(avaliacaoDelivery, new AvaliacaoDeliveryResponse(){
            @Override
            public void success(@Nullable AvaliacaoDelivery avaliacaoDelivery) {
                // A success callback that carries no object counts as a failure, so
                // onSendAvaliacaoSuccess always receives a non-null value.
                if(avaliacaoDelivery != null){
                    listener.onSendAvaliacaoSuccess(avaliacaoDelivery);
                }
                else{
                    listener.onSendAvaliacaoFailure();
                }
            }

            @Override
            public void warning(@Nullable AvaliacaoDelivery avaliacaoDelivery) {
                listener.onSendAvaliacaoWarning(avaliacaoDelivery);
            }

            @Override
            public void failure() {
                listener.onSendAvaliacaoFailure();
            }
        });
    }
}
