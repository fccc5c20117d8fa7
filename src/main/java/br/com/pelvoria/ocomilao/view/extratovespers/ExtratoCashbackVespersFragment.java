/*
 * Shows the client's cashback statement as a vertical list that grows page by page. onCreateView
 * builds a presenter with this fragment as both its owner and its view, then asks it for the first
 * page. The presenter answers through the view methods: setAdapter installs the list after the
 * first page, and setListaExtrato plus updateList follow each later page. The scroll listener
 * added in setAdapter asks the presenter for the next page when the list comes to rest at its
 * bottom. showProgress and hideProgress wrap every request in a Loading dialog, and showSemExtrato
 * appears only when the first request fails.
 */
package br.com.pelvoria.ocomilao.view.extratovespers;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.pelvoria.ocomilao.AdapterView.ExtratoCashbackVerspersAdapter;
import br.com.pelvoria.ocomilao.R;
import br.com.pelvoria.ocomilao.interfaces.OnActivityInterface;
import br.com.pelvoria.ocomilao.model.ExtratoCashback;
import br.com.pelvoria.ocomilao.utils.ApplicationContext;
import br.com.pelvoria.ocomilao.utils.GlideApp;
import br.com.pelvoria.ocomilao.utils.Util;
import br.com.pelvoria.ocomilao.view.CashbackEPromocaoFragment;
import br.com.pelvoria.ocomilao.view.DialogSimples;
import br.com.pelvoria.ocomilao.view.Loading;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.List;

public class ExtratoCashbackVespersFragment extends Fragment implements ExtratoCashbackVespersView {
    private FragmentActivity activity;
    private RecyclerView recyclerExtrato;
    /**
     * Holds this same instance.
     */
    private ExtratoCashbackVespersFragment fragment;
    private ExtratoCashbackVespersPresenter presenter;
    private OnActivityInterface onActivityInterface;
    /**
     * Replaced by the presenter's list after each later page.
     */
    private List<ExtratoCashback> listaExtrato;
    private Loading loading;
    private ExtratoCashbackVerspersAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Not attached here; the fragment manager adds the view to the container.
        View v = inflater.inflate(R.layout.fragment_extrato_cachback_vespers, container, false);
        activity = getActivity();
        fragment = this;
        // Passing this twice gives the presenter both the fragment and the view contract, so every
        // callback comes back to this instance.
        presenter = new ExtratoCashbackVespersPresenter(this, this);
        listaExtrato = new ArrayList<>();
        loading = new Loading();

        String urlFundoGenerico = ApplicationContext.getInstance().getAplicativoDados().getUrlFundoGenerico();
        boolean exibirMesmoFundoTodasAsTelas = ApplicationContext.getInstance().getAplicativoDados().isExibirMesmoFundoTodasAsTelas();
        ImageView imgBackground = v.findViewById(R.id.imgBackground);
        // The shared background is shown only when the flag is set and the URL is non-empty;
        // otherwise imgBackground keeps the visibility set in the layout.
        if (exibirMesmoFundoTodasAsTelas && !Util.isNullOrEmpty(urlFundoGenerico)) {
            imgBackground.setVisibility(View.VISIBLE);
            GlideApp.with(getActivity()).load(urlFundoGenerico).centerCrop().into(imgBackground);
        }

        recyclerExtrato = v.findViewById(R.id.recyclerExtrato);
        TextView lblPalavraExtrato = v.findViewById(R.id.lblPalavraExtrato);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        // A LinearLayoutManager without an orientation lays rows out vertically, which the bottom
        // check in setAdapter relies on.
        recyclerExtrato.setLayoutManager(linearLayoutManager);

        // Colours come from the app-wide theme, not from the layout.
        v.setBackgroundColor(ApplicationContext.getInstance().getCoresAplicativo().getCorBackgroundGeral());
        lblPalavraExtrato.setTextColor(ApplicationContext.getInstance().getCoresAplicativo().getCorTitulos());

        //CHAMO DE INICIO A REQUISICAO
        presenter.requestDataStart();
        return v;
    }

    /**
     * BEHAVIOR DA VIEW
     */

    @Override
    public void setListaExtrato(List<ExtratoCashback> listaExtrato) {
        // Only swaps the reference without redrawing; the presenter follows this call with
        // updateList.
        this.listaExtrato = listaExtrato;
    }

    @Override
    public void addLista(ExtratoCashback e) {
        // Creates the list on demand, so appending works even after setListaExtrato(null).
        if (listaExtrato == null) {
            listaExtrato = new ArrayList<>();
        }

        listaExtrato.add(e);
    }

    @Override
    public void setAdapter(List<ExtratoCashback> lista) {
        // The adapter receives this fragment along with the list it is asked to show.
        adapter = new ExtratoCashbackVerspersAdapter(this, lista);
        recyclerExtrato.setAdapter(adapter);
        recyclerExtrato.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));

        recyclerExtrato.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(1) is false once nothing is left below, and waiting for
                // SCROLL_STATE_IDLE means a page is requested when scrolling stops at the bottom
                // rather than on every scroll event.
                if (!recyclerView.canScrollVertically(1)) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        presenter.setBottomReseched();
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Lets the presenter drop its fragment reference before the fragment goes away.
        presenter.onDestroy();
        super.onDestroy();
    }

    public void backClicked() {
        // Depends on onAttach having cast the host activity.
        onActivityInterface.getFragment(new CashbackEPromocaoFragment(), true, true);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            // If the host does not implement OnActivityInterface, the cast fails, the exception is
            // logged to Crashlytics and the field stays null.
            onActivityInterface = (OnActivityInterface) context;
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @Override
    public void updateList(Integer inicio, Integer tamanho) {
        // With both values, tamanho rows are announced as inserted at inicio. Without them the
        // whole list is redrawn.
        if (tamanho !=null && inicio !=null) {
            // With 100 rows held and a page of 37 arriving, the presenter passes (100, 37), so
            // rows 100 to 136 are animated in.
            adapter.notifyItemRangeInserted(inicio, tamanho);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showSemExtrato() {
        //EXIBIR UM DIALOG DE AVISO
        DialogSimples dialogSimples = new DialogSimples();
        dialogSimples.setMessage(getString(R.string.nao_possui_extrato));
        dialogSimples.setExibirCancelar(true);
        // The dialog is shown with a cancel option and needs the fragment to still be attached to
        // an activity.
        dialogSimples.show(getActivity().getSupportFragmentManager());
    }

    @Override
    public void showProgress() {
        loading.show(getActivity().getSupportFragmentManager());
    }

    @Override
    public void hideProgress() {
        try {
            // Any exception from dismissing is printed and swallowed, so hiding never breaks the
            // presenter callback that called it.
            loading.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
