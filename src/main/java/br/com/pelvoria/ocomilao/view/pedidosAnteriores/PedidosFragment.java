/*
 * Lists past orders in a RecyclerView and leaves the decisions to PedidosPresenter, which is
 * created in onAttach and calls back through PedidosViewInterface. newInstance either asks for a
 * server fetch or stores a given list in ApplicationContext, and onCreateView tells the presenter
 * which mode applies. Results replace the list the inner adapter reads, messages become
 * DialogSimples dialogs, and one Loading dialog marks progress.
 */
package br.com.pelvoria.ocomilao.view.pedidosAnteriores;

import android.content.Context;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.pelvoria.ocomilao.R;
import br.com.pelvoria.ocomilao.model.Pedido;
import br.com.pelvoria.ocomilao.utils.ApplicationContext;
import br.com.pelvoria.ocomilao.utils.Util;
import br.com.pelvoria.ocomilao.view.DialogSimples;
import br.com.pelvoria.ocomilao.view.Loading;

import java.util.ArrayList;
import java.util.List;

/**
 * The client's previous orders; PedidosPresenter loads them and acts on each row's taps.
 */
public class PedidosFragment extends Fragment implements PedidosViewInterface {
    private PedidosPresenter presenter;
    private RecyclerView recyclerPedidos;
    /**
     * Read by the adapter on every bind and count; it starts empty and is replaced, not copied, by
     * obterPedidosSuccess.
     */
    private List<Pedido> pedidos = new ArrayList<>();
    /**
     * One Loading instance is reused for every progress phase of this fragment.
     */
    private final Loading loading = new Loading();
    /**
     * True only between showProgress and hideProgress, so hideProgress dismisses at most once and
     * never a dialog that was not shown.
     */
    private boolean carregando;

    /**
     * With obterPedidos the list is asked of the server.
     */
    public static PedidosFragment newInstance(boolean obterPedidos) {
        PedidosFragment fragment = new PedidosFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("obterPedidos", obterPedidos);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Shows the given list; it is handed on through ApplicationContext.
     */
    public static PedidosFragment newInstance(List<Pedido> pedidos) {
        // The list is copied before it is stored, so later changes to the caller's list do not
        // reach the stored copy; the fragment's arguments carry only the false flag.
        ApplicationContext.getInstance().setPedidos(new ArrayList<>(pedidos));
        return newInstance(false);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The presenter exists from attach onward, before onCreateView or any callback uses it.
        presenter = new PedidosPresenter(context, this);
        presenter.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pedidos, container, false);
        recyclerPedidos = view.findViewById(R.id.recyclerPedidos);
        recyclerPedidos.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerPedidos.setAdapter(new PedidosAdapter());
        boolean obterPedidos = requireArguments().getBoolean("obterPedidos");
        // The two flags are always complementary: true,false for a server fetch and false,true
        // otherwise.
        presenter.onCreate(obterPedidos, !obterPedidos);
        return view;
    }

    @Override
    public void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }

    public void backClicked() {
        presenter.backClicked();
    }

    @Override
    public void getPedidos() {
        presenter.getData();
    }

    @Override
    public void obterPedidosSuccess(List<Pedido> pedidos) {
        this.pedidos = pedidos;
        // The adapter reads the field directly, so replacing it and notifying redraws every row; a
        // null list shows no rows through getItemCount.
        recyclerPedidos.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void obterPedidosFailure() {
        mostrarMensagem(getString(R.string.erro_tente_mais_tarde));
    }

    @Override
    public void obterCardapioSuccess() {
    }

    @Override
    public void obterCardapioFailure() {
        mostrarMensagem(getString(R.string.erro_tente_mais_tarde));
    }

    @Override
    public void obterCardapioWarning(String msg) {
        mostrarMensagem(msg);
    }

    @Override
    public void obterPedidosWarning(String msg) {
        mostrarMensagem(msg);
    }

    @Override
    public void showProgress() {
        carregando = true;
        loading.show(getParentFragmentManager());
    }

    @Override
    public void hideProgress() {
        if (carregando) {
            carregando = false;
            loading.dismiss();
        }
    }

    @Override
    public void showMessageCardapioAlterado() {
        mostrarMensagem(getString(R.string.cardapio_alterado));
    }

    @Override
    public void showMessageCardapioAlteradoFazerNovoPedido(Pedido pedido) {
        DialogSimples dialogSimples = new DialogSimples();
        dialogSimples.setTitle(getString(R.string.ops));
        dialogSimples.setMessage(getString(R.string.cardapio_alterado_novo_pedido));
        dialogSimples.setExibirCancelar(true);
        dialogSimples.setBtConfirmar(getString(R.string.novo_pedido));
        // The order is captured so the confirm tap tells the presenter which order to start anew;
        // cancel only closes the dialog.
        dialogSimples.setOnConfirmar(() -> presenter.novoPedidoClicked(pedido));
        dialogSimples.show(getParentFragmentManager());
    }

    private void mostrarMensagem(String mensagem) {
        DialogSimples dialogSimples = new DialogSimples();
        dialogSimples.setTitle(getString(R.string.ops));
        dialogSimples.setMessage(mensagem);
        dialogSimples.show(getParentFragmentManager());
    }

    private class PedidosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract; the
            // holder keeps only itemView, and views are looked up on each bind.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pedido, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Each bind reads the current list, so rows follow the latest obterPedidosSuccess;
            // every order needs a non-null establishment.
            Pedido pedido = pedidos.get(position);
            View item = holder.itemView;
            ((TextView) item.findViewById(R.id.lblNomeEstabelecimento)).setText(pedido.getEstabelecimento().getNome());
            ((TextView) item.findViewById(R.id.lblData)).setText(pedido.getDataRealizacao() != null
                    ? DateFormat.format("dd/MM/yyyy HH:mm", pedido.getDataRealizacao()) : "");
            ((TextView) item.findViewById(R.id.lblStatus)).setText(pedido.getStatus() != null
                    ? Util.getStatusPedidoTexto(pedido.getStatus(), item.getContext()) : getString(R.string.indefinido));
            ((TextView) item.findViewById(R.id.lblTotal)).setText(Util.formatarValor(pedido.getValorTotal()));
            // Listeners are set again on every bind, so a recycled row acts on the order it now
            // shows; a row tap passes the whole list along with the order.
            item.setOnClickListener(v -> presenter.pedidoClicked(pedido, pedidos));
            item.findViewById(R.id.btnRepetir).setOnClickListener(v -> presenter.repetirPedido(pedido));
            item.findViewById(R.id.btnAvaliar).setOnClickListener(v -> presenter.avaliarPedidoClicked(pedido));
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows instead of failing.
            return pedidos == null ? 0 : pedidos.size();
        }
    }
}
