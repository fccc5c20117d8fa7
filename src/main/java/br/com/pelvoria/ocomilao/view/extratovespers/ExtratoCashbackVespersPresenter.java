/*
 * Drives the statement screen's paging. The first request starts at offset 0, and each later one
 * starts at the number of records already held, each asking the repository for up to LIMIT
 * records. Results pile up in listaExtrato: the first page installs the adapter, and later pages
 * are announced to the view as an inserted range. Every callback hides the progress dialog, and
 * only a failed first request shows the no-statement dialog.
 */
package br.com.pelvoria.ocomilao.view.extratovespers;

import br.com.pelvoria.ocomilao.model.ExtratoCashback;

import java.util.ArrayList;
import java.util.List;

public class ExtratoCashbackVespersPresenter implements ExtratoRepository.OnExtratoFinish, ExtratoRepository.OnAddItens {
    private ExtratoCashbackVespersFragment context;
    private ExtratoCashbackVespersView listener;
    private ExtratoRepository extratoRepository;
    private List<ExtratoCashback> listaExtrato;
    /**
     * Page size; with 100 per page, the second page starts at offset 100.
     */
    private final int LIMIT = 100; //REGISTROS PRA RETORNAR

    public ExtratoCashbackVespersPresenter(ExtratoCashbackVespersFragment context, ExtratoCashbackVespersView listener) {
        this.context = context;
        this.listener = listener;
        extratoRepository = new ExtratoRepository();
        listaExtrato = new ArrayList<>();
    }

    public List<ExtratoCashback> getLista() {
        return listaExtrato;
    }

    public void setBottomReseched() {
        // Zero is used if the list is null, so the request falls back to offset 0.
        int totalRegistros = 0;

        if (listaExtrato != null) {
            totalRegistros = listaExtrato.size();
        }

        //INICIO DA PAGINIZACAO
        requestData(totalRegistros);
    }

    public void requestDataStart() {
        listener.showProgress();
        extratoRepository.request(0, LIMIT, this);
    }

    private void requestData(int offset) {
        listener.showProgress();
        extratoRepository.requestAdd(offset, LIMIT, this);
    }

    /**
     * INICIO DESTROY
     */

    public void onDestroy() {
        // Only the fragment reference is cleared; the listener keeps the same instance, so replies
        // arriving afterwards still reach it.
        context = null;
    }

    /***
     * INICIO DAS INTERFACES DE RETORNO
     */

    @Override
    public void onSuccess(List<ExtratoCashback> lista) {
        // Appends instead of replacing, then hands the whole accumulated list to the view's
        // adapter.
        listaExtrato.addAll(lista);
        listener.setAdapter(listaExtrato);
        listener.hideProgress();
    }

    @Override
    public void onListEmpty() {
        // An empty first page leaves the screen with no adapter and no message.
        listener.hideProgress();
    }

    @Override
    public void onFailure() {
        listener.hideProgress();
        listener.showSemExtrato();
    }

    /***
     * INICIO PAGINACAO - METODOS DE CALBACK
     */

    @Override
    public void onSuccessAdd(List<ExtratoCashback> lista) {
        listener.hideProgress();
        // Stays null when the repository passes no list, so updateList falls back to a full
        // redraw.
        Integer tamanhoListaRetorno = null;

        if (lista != null) {
            tamanhoListaRetorno = lista.size();
        }

        // Taken before addAll, so it marks where the new rows begin: 100 held plus 37 new gives
        // updateList(100, 37).
        Integer tamanhoAnterior = listaExtrato.size();

        if (lista != null) {
            listaExtrato.addAll(lista);
        }

        listener.setListaExtrato(listaExtrato);
        listener.updateList(tamanhoAnterior, tamanhoListaRetorno);
    }

    @Override
    public void onListEmptyAdd() {
        // Nothing more to load; the next stop at the bottom requests the same offset again.
        listener.hideProgress();
    }

    @Override
    public void onFailureAdd() {
        // A failed later page is silent apart from hiding progress.
        listener.hideProgress();
    }
}
