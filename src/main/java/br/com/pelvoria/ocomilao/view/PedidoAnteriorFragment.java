/*
 * Shows one past order: newInstance stores the establishment, the order list and the order in
 * fields, and onCreateView reads them to fill the labels and, through ItensPedidoView, one row per
 * item. The displayed total comes from the order's own getValorTotal, not from the sum
 * ItensPedidoView returns.
 */
package br.com.pelvoria.ocomilao.view;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import br.com.pelvoria.ocomilao.R;
import br.com.pelvoria.ocomilao.model.Estabelecimento;
import br.com.pelvoria.ocomilao.model.Pedido;
import br.com.pelvoria.ocomilao.utils.Util;

import java.util.List;

/**
 * An old order's details: establishment, date, status, items and total.
 */
public class PedidoAnteriorFragment extends Fragment {
    private Estabelecimento estabelecimento;
    private List<Pedido> pedidos;
    private Pedido pedido;

    /**
     * pedido must not be null, since onCreateView reads it without a check; a null estabelecimento
     * just shows an empty name.
     */
    public static PedidoAnteriorFragment newInstance(Estabelecimento estabelecimento, List<Pedido> pedidos, Pedido pedido) {
        PedidoAnteriorFragment fragment = new PedidoAnteriorFragment();
        fragment.estabelecimento = estabelecimento;
        fragment.pedidos = pedidos;
        fragment.pedido = pedido;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A null date leaves its label empty and a null status shows the indefinido string; a
        // present date is formatted as dd/MM/yyyy HH:mm.
        View view = inflater.inflate(R.layout.fragment_pedido_anterior, container, false);
        ((TextView) view.findViewById(R.id.lblNomeEstabelecimento)).setText(estabelecimento != null ? estabelecimento.getNome() : "");
        ((TextView) view.findViewById(R.id.lblData)).setText(pedido.getDataRealizacao() != null
                ? DateFormat.format("dd/MM/yyyy HH:mm", pedido.getDataRealizacao()) : "");
        ((TextView) view.findViewById(R.id.lblStatus)).setText(pedido.getStatus() != null
                ? Util.getStatusPedidoTexto(pedido.getStatus(), requireContext()) : getString(R.string.indefinido));
        // The returned sum is not used here, because lblTotal shows the order's stored value.
        ItensPedidoView.preencher(view.findViewById(R.id.layoutItens), pedido.getItens());
        ((TextView) view.findViewById(R.id.lblTotal)).setText(getString(R.string.total, Util.formatarValor(pedido.getValorTotal())));
        return view;
    }
}
