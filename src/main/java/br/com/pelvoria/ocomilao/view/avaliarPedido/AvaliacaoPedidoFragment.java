/*
 * Shows the order's establishment name with a star bar and a comment box. On the send tap it
 * builds an AvaliacaoDelivery and passes it to AvaliacaoRepository with this fragment as the
 * listener. Each of the three outcome callbacks turns into one DialogSimples titled avaliacao: a
 * fixed success text, the server's message on a warning, or a generic retry text on failure.
 */
package br.com.pelvoria.ocomilao.view.avaliarPedido;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import br.com.pelvoria.ocomilao.R;
import br.com.pelvoria.ocomilao.model.AvaliacaoDelivery;
import br.com.pelvoria.ocomilao.model.Pedido;
import br.com.pelvoria.ocomilao.repository.AvaliacaoRepository;
import br.com.pelvoria.ocomilao.view.DialogSimples;

/**
 * Rates an order: a grade of one to five stars and a comment, sent to the server.
 */
public class AvaliacaoPedidoFragment extends Fragment implements AvaliacaoRepository.OnSendAvaliacaoFinish {
    /**
     * Set only through newInstance; onCreateView and enviarAvaliacao read it without a null check,
     * so the order and its establishment must be present.
     */
    private Pedido pedido;
    private RatingBar ratingAvaliacao;
    private EditText txtComentario;

    public static AvaliacaoPedidoFragment newInstance(Pedido pedido) {
        AvaliacaoPedidoFragment fragment = new AvaliacaoPedidoFragment();
        fragment.pedido = pedido;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_avaliacao_pedido, container, false);
        ((TextView) view.findViewById(R.id.lblNomeEstabelecimento)).setText(pedido.getEstabelecimento().getNome());
        ratingAvaliacao = view.findViewById(R.id.ratingAvaliacao);
        txtComentario = view.findViewById(R.id.txtComentario);
        view.findViewById(R.id.btnEnviarAvaliacao).setOnClickListener(v -> enviarAvaliacao());
        return view;
    }

    private void enviarAvaliacao() {
        AvaliacaoDelivery avaliacaoDelivery = new AvaliacaoDelivery();
        avaliacaoDelivery.setIdPedido(pedido.getId());
        // The bar's float rating is rounded to the nearest whole grade, so 3.5 stars are sent as
        // 4.
        avaliacaoDelivery.setNota(Math.round(ratingAvaliacao.getRating()));
        avaliacaoDelivery.setComentario(txtComentario.getText().toString());
        new AvaliacaoRepository().avaliarPedido(avaliacaoDelivery, this);
    }

    @Override
    public void onSendAvaliacaoSuccess(AvaliacaoDelivery avaliacaoDelivery) {
        mostrarMensagem(getString(R.string.avaliacao_enviada));
    }

    @Override
    public void onSendAvaliacaoWarning(AvaliacaoDelivery avaliacaoDelivery) {
        // A warning that arrives with no body falls back to the generic error text.
        mostrarMensagem(avaliacaoDelivery != null ? avaliacaoDelivery.getMensagem() : getString(R.string.erro_tente_mais_tarde));
    }

    @Override
    public void onSendAvaliacaoFailure() {
        mostrarMensagem(getString(R.string.erro_tente_mais_tarde));
    }

    private void mostrarMensagem(String mensagem) {
        DialogSimples dialogSimples = new DialogSimples();
        dialogSimples.setTitle(getString(R.string.avaliacao));
        dialogSimples.setMessage(mensagem);
        // The dialog is shown through the fragment manager that holds this fragment.
        dialogSimples.show(getParentFragmentManager());
    }
}
