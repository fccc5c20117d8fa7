/*
 * Declares the calls the statement presenter makes on its screen: replacing or appending to the
 * list, installing the adapter, announcing inserted rows, and the progress and no-statement
 * notices.
 */
package br.com.pelvoria.ocomilao.view.extratovespers;

import br.com.pelvoria.ocomilao.model.ExtratoCashback;

import java.util.List;

public interface ExtratoCashbackVespersView {
    void setListaExtrato(List<ExtratoCashback> listaExtrato);
    void addLista(ExtratoCashback e);
    void setAdapter(List<ExtratoCashback> lista);
    void updateList(Integer inicio, Integer tamanho);
    void showSemExtrato();
    void showProgress();
    void hideProgress();
}
