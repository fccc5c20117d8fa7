/*
 * Binds each ExtratoCashback of the given list to one item_extrato_cashback row of a RecyclerView.
 * onCreateViewHolder inflates the row, and the ViewHolder looks up its five labels once, so
 * onBindViewHolder only sets text for the entry at its position. The fragment is used only to fill
 * the row's format strings with the entry's text values.
 */
package br.com.pelvoria.ocomilao.AdapterView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import br.com.pelvoria.ocomilao.R;
import br.com.pelvoria.ocomilao.model.ExtratoCashback;

import java.util.List;

/**
 * The cashback statement's rows: store, date and hour, purchase total, percentage, cashback and
 * balance.
 */
public class ExtratoCashbackVerspersAdapter extends RecyclerView.Adapter<ExtratoCashbackVerspersAdapter.ViewHolder> {
    private final Fragment fragment;
    /**
     * Held as given, not copied; getItemCount and onBindViewHolder read it directly.
     */
    private final List<ExtratoCashback> lista;

    public ExtratoCashbackVerspersAdapter(Fragment fragment, List<ExtratoCashback> lista) {
        this.fragment = fragment;
        this.lista = lista;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is still passed
        // so the row's layout params apply.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_extrato_cashback, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ExtratoCashback extrato = lista.get(position);
        holder.lblLoja.setText(extrato.getStoreName());
        // Date and hour share one label through the extrato_data_hora format, both as the server's
        // text.
        holder.lblData.setText(fragment.getString(R.string.extrato_data_hora, extrato.getDate(), extrato.getHour()));
        // Purchase total and cashback percentage share one label.
        holder.lblCompra.setText(fragment.getString(R.string.extrato_compra, extrato.getTotalPurchase(), extrato.getCashbackPercentage()));
        holder.lblCashback.setText(fragment.getString(R.string.extrato_cashback, extrato.getScoreTransfer()));
        holder.lblSaldo.setText(fragment.getString(R.string.extrato_saldo, extrato.getBalance()));
    }

    @Override
    public int getItemCount() {
        return lista.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView lblLoja, lblData, lblCompra, lblCashback, lblSaldo;

        ViewHolder(View view) {
            super(view);
            lblLoja = view.findViewById(R.id.lblLoja);
            lblData = view.findViewById(R.id.lblData);
            lblCompra = view.findViewById(R.id.lblCompra);
            lblCashback = view.findViewById(R.id.lblCashback);
            lblSaldo = view.findViewById(R.id.lblSaldo);
        }
    }
}
