/*
 * Fetches the app's data record for a given app name and reports the outcome to a listener the
 * caller supplies. getAplicativoDados builds a request object that holds only the name. Its
 * response callback maps success, warning and failure onto the three listener methods. A non-null
 * success result is also stored in the ApplicationContext singleton before the listener hears of
 * it.
 */
package br.com.pelvoria.ocomilao.repository;

import br.com.pelvoria.ocomilao.model.AplicativoDados;
import br.com.pelvoria.ocomilao.utils.ApplicationContext;
import br.com.pelvoria.ocomilao.webclient.AplicativoDadosResponse;
import br.com.pelvoria.ocomilao.webclient.RequestWebClient;

public class AplicativoDadosRepository {

    /**
     * Callback contract for getAplicativoDados; each web client callback leads to exactly one of
     * these calls.
     */
    public interface OnAplicativoDadosFinish {
        public abstract void onWarningAplicativoDados(AplicativoDados aplicativoDados);

        public abstract void onSuccessAplicativoDados(AplicativoDados aplicativoDados);

        public abstract void onFailureAplicativoDados();
    }

    public void getAplicativoDados(String appNome, final OnAplicativoDadosFinish listener) {
        AplicativoDados aplicativoDados = new AplicativoDados();
        aplicativoDados.setAppNome(appNome);
        RequestWebClient.getAplicativoDados(aplicativoDados, new AplicativoDadosResponse() {
            @Override
            public void success(AplicativoDados aplicativoDados) {
                // A success callback with a null body is reported as a failure, and
                // ApplicationContext is left unchanged in that case.
                if (aplicativoDados != null) {
                    // Storing first means listener code that reads ApplicationContext inside
                    // onSuccessAplicativoDados already sees the new record.
                    ApplicationContext.getInstance().setAplicativoDados(aplicativoDados);
                    listener.onSuccessAplicativoDados(aplicativoDados);
                } else {
                    listener.onFailureAplicativoDados();
                }
            }

            @Override
            public void warning(AplicativoDados aplicativoDados) {
                listener.onWarningAplicativoDados(aplicativoDados);
            }

            @Override
            public void failure() {
                listener.onFailureAplicativoDados();
            }
        });
    }

}
