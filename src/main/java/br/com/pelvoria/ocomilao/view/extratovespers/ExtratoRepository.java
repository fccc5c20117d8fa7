/*
 * Fetches one page of the current client's cashback statement and turns the map-shaped JSON
 * response into ExtratoCashback objects. Both public entry points wrap their listener in an
 * OnAlternativo and hand it to the third request overload, which calls RequestWebClient and
 * reports a non-empty list, an empty result or a failure. requestAdd routes those outcomes to the
 * Add callbacks, so one presenter can tell first-page replies from later-page replies.
 */
package br.com.pelvoria.ocomilao.view.extratovespers;

import br.com.pelvoria.ocomilao.model.ExtratoCashback;
import br.com.pelvoria.ocomilao.utils.ApplicationContext;
import br.com.pelvoria.ocomilao.webclient.ExtratoResponse;
import br.com.pelvoria.ocomilao.webclient.RequestWebClient;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class ExtratoRepository {

    public interface OnExtratoFinish {
        void onSuccess(List<ExtratoCashback> lista);
        void onListEmpty();
        void onFailure();
    }

    /**
     * Has the same methods as OnExtratoFinish but is a separate type, so passing an anonymous
     * OnAlternativo resolves to the network overload instead of calling the OnExtratoFinish
     * overload again.
     */
    public interface OnAlternativo {
        void onSuccess(List<ExtratoCashback> lista);
        void onListEmpty();
        void onFailure();
    }

    public interface OnAddItens {
        void onSuccessAdd(List<ExtratoCashback> lista);
        void onListEmptyAdd();
        void onFailureAdd();
    }

    /***
     * INICIO PAGINACAO - METODO DE REQUISICAO DE ADICIONAR ITEM NO ADAPTER
     * - NOS CALBACKS DAS RESPOSTAS SERA RETORNADO NO METODOS EM COMUM
     */
    public void requestAdd(int offset, int limit, final OnAddItens listener) {
        // The anonymous OnAlternativo selects the overload that performs the web request.
        request(offset, limit, new OnAlternativo() {
            @Override
            public void onSuccess(List<ExtratoCashback> lista) {
                listener.onSuccessAdd(lista);
            }

            @Override
            public void onListEmpty() {
                listener.onListEmptyAdd();
            }

            @Override
            public void onFailure() {
                listener.onFailureAdd();
            }
        });
    }

    /***
     * INICIO REQUEST
     */
    public void request(int offset, int limit, final OnExtratoFinish listener) {
        // Without the distinct OnAlternativo type, this call would resolve to this same method and
        // recurse.
        request(offset, limit, new OnAlternativo() {
            @Override
            public void onSuccess(List<ExtratoCashback> lista) {
                listener.onSuccess(lista);
            }

            @Override
            public void onListEmpty() {
                listener.onListEmpty();
            }

            @Override
            public void onFailure() {
                listener.onFailure();
            }
        });
    }

    public void request(int offset, int limit, final OnAlternativo listener) {
        // Reads the id from the app-wide session, so a logged-in client must be present.
        long clienteId = ApplicationContext.getInstance().getClienteFiel().getCliente().getId();
        // The year and month are always sent as 0 from here.
        Integer ano = 0;
        Integer mes = 0;
        RequestWebClient.getExtratoVespers(clienteId, offset, limit, ano, mes, new ExtratoResponse() {
            @Override
            public void failure() {
                listener.onFailure();
            }

            @Override
            public void success(@Nullable Object result) {
                // Stays false unless properties.success is true; any missing level of the response
                // ends in onFailure below.
                boolean success = false;

                try {
                    // The casts are unchecked; a response of another shape throws
                    // ClassCastException, which the catch turns into onFailure.
                    LinkedHashMap<String, Object> jsonAllRetorno = (LinkedHashMap<String, Object>) result;
                    List<ExtratoCashback> lstExtratoCashback = new ArrayList<>();
                    ArrayList<LinkedHashMap<String, Object>> jsonList = null;
                    LinkedHashMap<String, Object> propertie = null;

                    if (jsonAllRetorno != null) {
                        // Expected shape: {properties: {success, result: {list: [{properties:
                        // {date, title, ...}}]}}}.
                        propertie = (LinkedHashMap<String, Object>) jsonAllRetorno.get("properties");
                    }

                    if (propertie != null) {
                        Object list = propertie.get("result");
                        // A missing success value fails on unboxing, and the exception is reported
                        // as a failure.
                        success = (Boolean) propertie.get("success");

                        if (success) {
                            // A success with no result object is reported as empty below.
                            LinkedHashMap<String, Object> rst = (LinkedHashMap<String, Object>) list;
                            // A success with no result object, or with no list inside it, leaves
                            // jsonList null.
                            jsonList = rst == null ? null : (ArrayList<LinkedHashMap<String, Object>>) rst.get("list");

                            if (jsonList!= null) {
                                for (LinkedHashMap<String, Object> jsonObject : jsonList) {
                                    //BUSCO O VALOR BASE DOS ELEMENTOS
                                    propertie = (LinkedHashMap<String, Object>) jsonObject.get("properties");
                                    // Every field is cast to String, so a numeric value in any
                                    // item throws and fails the whole page.
                                    String date = (String) propertie.get("date");
                                    String title = (String) propertie.get("title");
                                    String score_transfer = (String) propertie.get("score_transfer");
                                    String hour = (String) propertie.get("hour");
                                    String balance = (String) propertie.get("balance");
                                    String operation = (String) propertie.get("operation");
                                    String type = (String) propertie.get("type");
                                    String cashback_percentage = (String) propertie.get("cashback_percentage");
                                    String total_purchase = (String) propertie.get("total_purchase");

                                    ExtratoCashback extratoCashback = new ExtratoCashback();
                                    extratoCashback.setDate(date);
                                    // The item's title is stored as the store name.
                                    extratoCashback.setStoreName(title);
                                    extratoCashback.setScoreTransfer(score_transfer);
                                    extratoCashback.setHour(hour);
                                    extratoCashback.setBalance(balance);
                                    extratoCashback.setOperation(operation);
                                    extratoCashback.setType(type);
                                    extratoCashback.setCashbackPercentage(cashback_percentage);
                                    extratoCashback.setTotalPurchase(total_purchase);
                                    lstExtratoCashback.add(extratoCashback);
                                }
                            }

                            // An empty list is reported as onListEmpty, not as a success with no
                            // items.
                            if (!lstExtratoCashback.isEmpty()) {
                                listener.onSuccess(lstExtratoCashback);
                            } else {
                                listener.onListEmpty();
                            }
                        }
                    }

                    // Reached with success false when the response lacks properties or reports
                    // success as false.
                    if (!success) {
                        listener.onFailure();
                    }
                } catch (Exception e) {
                    // Any exception, whether from parsing or thrown inside a listener callback, is
                    // reported as a failure.
                    listener.onFailure();
                    e.printStackTrace();
                }
            }
        });
    }
}
