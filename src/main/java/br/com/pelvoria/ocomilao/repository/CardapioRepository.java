/*
 * Requests the Cardapio for a ClienteEstabelecimento and passes each web client outcome unchanged
 * to an OnCardapioFinish listener; the class keeps no state.
 */
package br.com.pelvoria.ocomilao.repository;

import br.com.pelvoria.ocomilao.model.Cardapio;
import br.com.pelvoria.ocomilao.model.ClienteEstabelecimento;
import br.com.pelvoria.ocomilao.webclient.CardapioResponse;
import br.com.pelvoria.ocomilao.webclient.RequestWebClient;

import org.jetbrains.annotations.Nullable;

public class CardapioRepository {

    public CardapioRepository(){}

    public interface OnCardapioFinish{
        public abstract void onSuccessCardapio(Cardapio cardapio);
        public abstract void onWarningCardapio(Cardapio cardapio);
        public abstract void onFailureCardapio();
    }

    public void getCardapio(ClienteEstabelecimento clienteEstabelecimento, final OnCardapioFinish listener){
        RequestWebClient.getCardapio(clienteEstabelecimento, new CardapioResponse() {
            @Override
            public void success(@Nullable Cardapio cardapio) {
                listener.onSuccessCardapio(cardapio);
            }

            @Override
            public void warning(@Nullable Cardapio cardapio) {
                listener.onWarningCardapio(cardapio);
            }

            @Override
            public void failure() {
                listener.onFailureCardapio();
            }
        });
    }

}
