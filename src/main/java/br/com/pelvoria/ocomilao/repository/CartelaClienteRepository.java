/*
 * Registers a ClienteSelo through the web client and forwards the resulting CartelaCliente to an
 * OnCartelaClienteFinish listener. The class holds no state, and each web client callback maps
 * one-to-one onto a listener method.
 */
package br.com.pelvoria.ocomilao.repository;

import br.com.pelvoria.ocomilao.model.CartelaCliente;
import br.com.pelvoria.ocomilao.model.ClienteSelo;
import br.com.pelvoria.ocomilao.webclient.CartelaClienteResponse;
import br.com.pelvoria.ocomilao.webclient.RequestWebClient;

import org.jetbrains.annotations.Nullable;

public class CartelaClienteRepository {

    public CartelaClienteRepository(){}

    public interface OnCartelaClienteFinish{
        public abstract void onSuccess(CartelaCliente cartelaCliente);
        public abstract void onWarning(CartelaCliente cartelaCliente);
        public abstract void onFailure();
    }

    public void registrarSelo(ClienteSelo clienteSelo, final OnCartelaClienteFinish onRegistrarSeloFinish){
        RequestWebClient.registrarSelo(clienteSelo, new CartelaClienteResponse() {

            @Override
            public void success(@Nullable CartelaCliente cartelaCliente) {
                onRegistrarSeloFinish.onSuccess(cartelaCliente);
            }

            @Override
            public void warning(@Nullable CartelaCliente cartelaCliente) {
                onRegistrarSeloFinish.onWarning(cartelaCliente);
            }

            @Override
            public void failure() {
                onRegistrarSeloFinish.onFailure();
            }
        });
    }

}
