/*
 * Shows the progress of one food order as a column of step labels and reacts to changes in its
 * status. Factories put the order, and optionally a list of orders, into a SituacaoPedido on the
 * ApplicationContext singleton; the arguments Bundle carries only a flag. onCreateView reads the
 * flag to pick a path: draw a known status, send a status update, or ask the presenter for the
 * current status. Status codes reach setStatus (or the matching switch in onCreateView) from the
 * presenter, the repository callback or a WorkManager job, and each code picks one state method.
 * Those methods swap icons and rewire the bottom button.
 */
package br.com.pelvoria.ocomilao.view.situacaoPedido;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import br.com.pelvoria.ocomilao.R;
import br.com.pelvoria.ocomilao.interfaces.OnActivityInterface;
import br.com.pelvoria.ocomilao.interfaces.OnCardapioInterface;
import br.com.pelvoria.ocomilao.model.DTO;
import br.com.pelvoria.ocomilao.model.Pedido;
import br.com.pelvoria.ocomilao.model.SituacaoPedido;
import br.com.pelvoria.ocomilao.repository.PedidoRepository;
import br.com.pelvoria.ocomilao.services.JobService;
import br.com.pelvoria.ocomilao.utils.ApplicationContext;
import br.com.pelvoria.ocomilao.utils.Util;
import br.com.pelvoria.ocomilao.view.CardapioNovoFragment;
import br.com.pelvoria.ocomilao.view.DialogSimples;
import br.com.pelvoria.ocomilao.view.pedidosAnteriores.PedidosFragment;
import br.com.pelvoria.ocomilao.viewmodel.ViewModelSituacaoPedido;

import com.crashlytics.android.Crashlytics;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

/**
 * Acts as the view for SituacaoPedidoPresenter and as the callback for PedidoRepository status
 * updates. The presenter is created in onAttach, so it exists before onCreateView and onResume use
 * it.
 */
public class SituacaoPedidoFragment extends Fragment implements PedidoRepository.onAtualizarStatusPedido, SituacaoPedidoViewInterface {

    /**
     * Step labels whose left icon marks each stage. The terminal-state methods make lblCancelado
     * and lblSubtituloCancelado visible.
     */
    private TextView lblNomeEstabelecimento, lblRealizado, lblConfirmado, lblPronto, lblCancelado, lblSubtituloCancelado, lblSubtituloPronto, lblSubtituloProducao;
    private TextView lblTituloProducao, lblSubtituloPrevisao;
    private Button btnPuxeAtualizar, btnCancelarPedido;
    /**
     * Assigned in onAttach by casting the host context. If the cast fails the exception is only
     * logged, and whichever field was not yet assigned stays null.
     */
    private OnActivityInterface onActivityInterface;
    /**
     * The order that refresh, cancel, back and the cancelled-order button act on. It is assigned
     * only through setPedido, which onCreateView calls on every path.
     */
    private Pedido pedido;
    /**
     * When true and pedidos holds items, backClicked returns to the order list instead of the home
     * tab.
     */
    private boolean fromTelaPedidos = false;
    /**
     * List handed back to PedidosFragment by backClicked. Only the four-argument factory path
     * fills it.
     */
    private List<Pedido> pedidos;
    private OnCardapioInterface onCardapioInterface;
    private ViewModelSituacaoPedido viewModelSituacaoPedido;
    private SwipeRefreshLayout swipeRefreshSituacao;
    /**
     * Host activity, captured in onCreateView. The WorkManager calls and the toasts use it.
     */
    FragmentActivity activity;
    private SituacaoPedidoPresenter presenter;


    /**
     * Stores the list as given; the reference is kept without copying.
     */
    public void setListaPedidos(List<Pedido> pedidos)
    {
        this.pedidos = pedidos;
    }

    /**
     * Flags the "send a status update" path. Because the order goes into the shared
     * ApplicationContext rather than the Bundle, each factory call replaces whatever
     * SituacaoPedido the previous call stored, and the most recent call wins.
     */
    public static SituacaoPedidoFragment newInstanceAtualizarStatus(boolean setAtualizarStatusPedido, Pedido pedido)
    {
        Bundle bundle = new Bundle();
        bundle.putBoolean("setAtualizarStatusPedido", setAtualizarStatusPedido);

        SituacaoPedido situacaoPedido = new SituacaoPedido();
        situacaoPedido.setPedido(pedido);
        ApplicationContext.getInstance().setSituacaoPedido(situacaoPedido);

        SituacaoPedidoFragment fragment = new SituacaoPedidoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * When definirSituacao is true, onCreateView draws the order's current status directly from
     * pedido.getStatus() without calling the server first.
     */
    public static SituacaoPedidoFragment newInstance(boolean definirSituacao, Pedido pedido)
    {
        Bundle bundle = new Bundle();
        bundle.putBoolean("definirSituacao", definirSituacao);

        SituacaoPedido situacaoPedido = new SituacaoPedido();
        situacaoPedido.setPedido(pedido);
        ApplicationContext.getInstance().setSituacaoPedido(situacaoPedido);

        SituacaoPedidoFragment fragment = new SituacaoPedidoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Used when opening from the list of previous orders. pedido fills the header, pedidos is kept
     * for backClicked, and pedidoDTO, when not null, is the order whose status is fetched at
     * creation.
     */
    public static SituacaoPedidoFragment newInstance(boolean setFromPedidos, Pedido pedido, List<Pedido> pedidos, Pedido pedidoDTO)
    {
        Bundle bundle = new Bundle();
        bundle.putBoolean("setTelaFromPedidos", setFromPedidos);

        SituacaoPedido situacaoPedido = new SituacaoPedido();
        situacaoPedido.setListaPedidos(pedidos);
        situacaoPedido.setPedido(pedido);
        situacaoPedido.setObterStatusPedido(pedidoDTO);
        ApplicationContext.getInstance().setSituacaoPedido(situacaoPedido);

        SituacaoPedidoFragment fragment = new SituacaoPedidoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-queries the status each time the fragment comes back to the foreground. pedido was
        // set in onCreateView, which runs before the first onResume.
        this.obterStatusPedido(pedido);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_situacao_pedido, container, false);

        activity = getActivity();


        // Scoped to the activity, so the same ViewModel instance is shared with other fragments of
        // that activity.
        viewModelSituacaoPedido = ViewModelProviders.of(activity).get(ViewModelSituacaoPedido.class);

        swipeRefreshSituacao = view.findViewById(R.id.swipeRefreshSituacao);
        // Pull-to-refresh and the refresh button both run the same presenter query. showLoading
        // and hideLoading drive this layout's spinner.
        swipeRefreshSituacao.setOnRefreshListener(() -> {obterStatusPedido(pedido);});

        lblNomeEstabelecimento = view.findViewById(R.id.lblNomeEstabelecimento);
        TextView lblPrevisaoEntrega = view.findViewById(R.id.lblPrevisaoEntrega);
        lblRealizado = view.findViewById(R.id.lblRealizado);
        lblConfirmado = view.findViewById(R.id.lblConfirmado);
        lblPronto = view.findViewById(R.id.lblPronto);
        lblCancelado = view.findViewById(R.id.lblCancelado);
        lblSubtituloPrevisao = view.findViewById(R.id.lblSubtituloPrevisao);
        TextView lblSubtituloRealizado = view.findViewById(R.id.lblSubtituloRealizado);
        TextView lblSubtituloConfirmado = view.findViewById(R.id.lblSubtituloConfirmado);
        lblSubtituloPronto = view.findViewById(R.id.lblSubtituloPronto);
        lblSubtituloCancelado = view.findViewById(R.id.lblSubtituloCancelado);
        lblTituloProducao = view.findViewById(R.id.lblTituloProducao);
        lblSubtituloProducao = view.findViewById(R.id.lblSubtituloProducao);
        btnPuxeAtualizar = view.findViewById(R.id.btnPuxeAtualizar);

        btnPuxeAtualizar.setOnClickListener(v -> obterStatusPedido(pedido));

        btnCancelarPedido = view.findViewById(R.id.btnCancelarPedido);
        btnCancelarPedido.setOnClickListener(v -> cancelarPedido());


        //*******************************************************************************************
        // VARIAVEIS DE COR
        view.setBackgroundColor(ApplicationContext.getInstance().getCoresAplicativo().getCorBackgroundCardapio());
        lblNomeEstabelecimento.setTextColor(ApplicationContext.getInstance().getCoresAplicativo().getCorTitulos());
        lblPrevisaoEntrega.setTextColor(ApplicationContext.getInstance().getCoresAplicativo().getCorTitulos());
        lblRealizado.setTextColor(ApplicationContext.getInstance().getCoresAplicativo().getCorTitulos());
        lblConfirmado.setTextColor(ApplicationContext.getInstance().getCoresAplicativo().getCorTitulos());
        lblPronto.setTextColor(ApplicationContext.getInstance().getCoresAplicativo().getCorTitulos());
        lblCancelado.setTextColor(ApplicationContext.getInstance().getCoresAplicativo().getCorTitulos());
        lblTituloProducao.setTextColor(ApplicationContext.getInstance().getCoresAplicativo().getCorTitulos());

        btnPuxeAtualizar.setTextColor(ApplicationContext.getInstance().getCoresAplicativo().getCorPadrao());
        btnCancelarPedido.setTextColor(ApplicationContext.getInstance().getCoresAplicativo().getCorFonteBotoes());
        // The cancel button gets a rounded background with radius 15 in the app's default colour.
        // Its label and click action are replaced later by the state methods.
        btnCancelarPedido.setBackground(Util.getRadiusButton(15f, ApplicationContext.getInstance().getCoresAplicativo().getCorPadrao()));

        // Each icon is tinted with the app's default colour using SRC_ATOP, so the colour follows
        // the drawable's shape.
        Drawable img2 = getResources().getDrawable(R.drawable.relogio_situacao);
        img2.setColorFilter(ApplicationContext.getInstance().getCoresAplicativo().getCorPadrao(), PorterDuff.Mode.SRC_ATOP);
        lblPrevisaoEntrega.setCompoundDrawablesWithIntrinsicBounds(img2, null, null, null);

        Drawable imgV = getResources().getDrawable(R.drawable.vertical_line);
        imgV.setColorFilter(ApplicationContext.getInstance().getCoresAplicativo().getCorPadrao(), PorterDuff.Mode.SRC_ATOP);

        // A single hourglass Drawable instance is shared by the four step labels, so they all
        // carry the same tint. The state methods later replace it with untinted check or close
        // icons.
        Drawable imgR = getResources().getDrawable(R.drawable.ic_ampulheta_load);
        imgR.setColorFilter(ApplicationContext.getInstance().getCoresAplicativo().getCorPadrao(), PorterDuff.Mode.SRC_ATOP);
        lblRealizado.setCompoundDrawablesWithIntrinsicBounds(imgR, null, null, null);
        lblConfirmado.setCompoundDrawablesWithIntrinsicBounds(imgR, null, null, null);
        lblTituloProducao.setCompoundDrawablesWithIntrinsicBounds(imgR, null, null, null);
        lblPronto.setCompoundDrawablesWithIntrinsicBounds(imgR, null, null, null);

        // The vertical-line icon on every subtitle draws the connector between steps.
        lblSubtituloPrevisao.setCompoundDrawablesWithIntrinsicBounds(imgV, null, null, null);
        lblSubtituloRealizado.setCompoundDrawablesWithIntrinsicBounds(imgV, null, null, null);
        lblSubtituloConfirmado.setCompoundDrawablesWithIntrinsicBounds(imgV, null, null, null);
        lblSubtituloPronto.setCompoundDrawablesWithIntrinsicBounds(imgV, null, null, null);
        lblSubtituloCancelado.setCompoundDrawablesWithIntrinsicBounds(imgV, null, null, null);
        lblSubtituloProducao.setCompoundDrawablesWithIntrinsicBounds(imgV, null, null, null);

        lblSubtituloPrevisao.setTextColor(ApplicationContext.getInstance().getCoresAplicativo().getCorSubtitulos());
        lblSubtituloRealizado.setTextColor(ApplicationContext.getInstance().getCoresAplicativo().getCorSubtitulos());
        lblSubtituloConfirmado.setTextColor(ApplicationContext.getInstance().getCoresAplicativo().getCorSubtitulos());
        lblSubtituloProducao.setTextColor(ApplicationContext.getInstance().getCoresAplicativo().getCorSubtitulos());
        lblSubtituloPronto.setTextColor(ApplicationContext.getInstance().getCoresAplicativo().getCorSubtitulos());
        lblSubtituloCancelado.setTextColor(ApplicationContext.getInstance().getCoresAplicativo().getCorSubtitulos());
        //******************************************************************************************

        Bundle bundle = getArguments();
        // Bundle.getBoolean returns false for a missing key. The first factory's key is therefore
        // checked first, then the update key, and anything else falls into the list path.
        if (bundle != null) {

            // Reads back the SituacaoPedido the factory stored on the singleton. Creating the
            // fragment without a factory leaves this value to whatever was stored last.
            SituacaoPedido situacaoPedido = ApplicationContext.getInstance().getSituacaoPedido();

            if (bundle.getBoolean("definirSituacao")) {
                Pedido pedido = situacaoPedido.getPedido();
                setPedido(pedido);

                // Same mapping as setStatus. For example, status 4 goes to setPronto, which runs
                // setConfirmado and then setRealizado, and finally marks all four steps with the
                // check icon. A status that matches no case, such as 5, leaves every step showing
                // the hourglass.
                switch (pedido.getStatus()){
                    case -5: setFalhaPagamento(); break;
                    case -4: setExpirado(); break;
                    case -3: setCanceladoDistribuidor(); break;
                    case -2: case -1: setCancelado(); break;
                    case 7: setEmProducao(); break;
                    case 3: case 4: case 6: setPronto(); break;
                    case 0: case 1: case 2: setConfirmado(); break;
                }

            } else if (bundle.getBoolean("setAtualizarStatusPedido")){
                // Rewriting the persisted arguments makes a later view recreation, such as
                // returning from the back stack, redraw the stored status through the first branch
                // instead of sending the update again.
                bundle.putBoolean("setAtualizarStatusPedido", false);
                bundle.putBoolean("definirSituacao", true);

                Pedido pedido = situacaoPedido.getPedido();

                setPedido(pedido);
                // Sends the update to the repository asynchronously. The result returns through
                // onAtualizarStatusPedidoSuccess or onFailure.
                atualizarStatusPedido(pedido);
            } else {

                // Only the four-argument factory sets this key; in the other cases the flag stays
                // false.
                setFromTelaPedidos(bundle.getBoolean("setTelaFromPedidos"));

                setPedido(situacaoPedido.getPedido());

                List<Pedido> pedidos = situacaoPedido.getListaPedidos();
                if(pedidos != null)
                {
                   setListaPedidos(pedidos);
                }

                // The status query runs only when the factory was given a pedidoDTO.
                Pedido pedido = situacaoPedido.getObterStatusPedido();
                if(pedido != null)
                    obterStatusPedido(pedido);
            }
        }

        // Runs after any state method above, so the refresh button ends up hidden after creation
        // even when setConfirmado showed it. A status applied later, from the worker observer or a
        // presenter callback, can make it visible again.
        btnPuxeAtualizar.setVisibility(View.GONE);

        // The presenter was built in onAttach, which runs before onCreateView.
        presenter.onCreate();
        return view;
    }

    public void cancelarPedido()
    {
        // The outcome comes back through pedidoCanceladoSuccess, pedidoCanceladoWarning or
        // pedidoCanceladoFalha.
        presenter.cancelarPedido(pedido);
    }


    public void atualizarStatusPedido(Pedido pedido)
    {
        // A new repository is built for each call. The fragment passes itself as the callback, so
        // the callback runs against this fragment's views.
        PedidoRepository pedidoRepository = new PedidoRepository();
        pedidoRepository.atualizarStatusPedido(pedido, this);
    }

    public void atualizarStatusPedidoSuccess(Pedido pedido) {

        // A null order from the repository ends here with a fixed-text dialog, and no background
        // job is scheduled.
        if(pedido == null) {
            DialogSimples dialogSimples = new DialogSimples();
            dialogSimples.setTitle(this.getString(R.string.falha));
            dialogSimples.setMessage("falha");
            dialogSimples.setExibirCancelar(false);
            dialogSimples.setBtConfirmar(this.getString(R.string.fechar));
            dialogSimples.show(getActivity().getSupportFragmentManager());
            return;
        }

        // A non-null order has its status followed by a background WorkManager job.
        cadastrarPedidoService(pedido);
    }

    public void atualizarStatusPedidoError(DTO dto) {
        DialogSimples dialogSimples = new DialogSimples();
        dialogSimples.setTitle(this.getString(R.string.ops));
        // Shows the server's message from the DTO, under the "ops" title with a back button.
        dialogSimples.setMessage(dto.getMensagem());
        dialogSimples.setExibirCancelar(false);
        dialogSimples.setBtConfirmar(this.getString(R.string.voltar));
        dialogSimples.show(getActivity().getSupportFragmentManager());
    }

    @Override
    public void onDestroy() {
        // Lets the presenter release its resources before the fragment's own teardown.
        presenter.onDestroy();
        super.onDestroy();
    }

    private void cadastrarPedidoService(Pedido pedido)
    {
        // The job is held until the device has a network connection.
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        // The worker receives only the order id, under the key ID_PEDIDO.
        Data data = new Data.Builder()
                .putLong("ID_PEDIDO", pedido.getId())
                .build();

        // One-shot run of JobService, tagged worker_status_pedido and eligible to run as soon as
        // the constraint is met. With the LINEAR policy, WorkManager waits 10 s, 20 s, 30 s and so
        // on between retries, each time the worker asks for a retry.
        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(JobService.class)
                .setConstraints(constraints)
                .setInitialDelay(0, TimeUnit.MINUTES)
                .addTag("worker_status_pedido")
                .setBackoffCriteria(BackoffPolicy.LINEAR, 10000, TimeUnit.MILLISECONDS)
                .setInputData(data)
                .build();

        // The request is started with beginWith and then enqueued.
        WorkManager.getInstance(activity).beginWith(workRequest).enqueue();
        // Observing with the fragment as LifecycleOwner delivers updates only while it is active
        // and removes the observer when it is destroyed. Until then, every state change of this
        // one request reaches onChanged.
        WorkManager.getInstance(activity).getWorkInfoByIdLiveData(workRequest.getId()).observe(this, new Observer<WorkInfo>() {
            @Override
            public void onChanged(@Nullable WorkInfo workInfo) {
                // Intermediate states such as ENQUEUED or RUNNING, and FAILED, are ignored; only a
                // finished run updates the screen.
                if (workInfo != null && workInfo.getState() == WorkInfo.State.SUCCEEDED) {

                    // -999 is the default when the worker's output lacks a key. It lets the check
                    // below tell a missing value from a real status.
                    int status = workInfo.getOutputData().getInt("STATUS_PEDIDO", -999);
                    long idPedido = workInfo.getOutputData().getLong("ID_PEDIDO", -999);

                    // For example, output STATUS_PEDIDO=7 and ID_PEDIDO=42 calls setEmProducao and
                    // toasts "<pedido> #42 - <status text>". If either key is missing, nothing
                    // changes.
                    if (status != -999 && idPedido != -999) {
                        setStatus(status);

                        String strPedido = Util.getStatusPedidoTexto(status, activity);
                        Toast.makeText(getActivity(), String.format("%s #%s - %s", activity.getString(R.string.pedido), idPedido, strPedido), Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    /**
     * Terminal state: the realised and cancelled lines get the check icon, the later steps get the
     * close icon, and the cancellation line is reused with the expiry texts.
     */
    @Override
    public void setExpirado() {

        // These icons are loaded fresh and untinted, unlike the tinted hourglass set in
        // onCreateView.
        Drawable img1 = getContext().getResources().getDrawable(R.drawable.close);
        Drawable img2 = getContext().getResources().getDrawable(R.drawable.check_ok);

        lblConfirmado.setCompoundDrawablesWithIntrinsicBounds(img1, null, null, null);
        lblPronto.setCompoundDrawablesWithIntrinsicBounds(img1, null, null, null);
        lblTituloProducao.setCompoundDrawablesWithIntrinsicBounds(img1, null, null, null);

        lblRealizado.setCompoundDrawablesWithIntrinsicBounds(img2, null, null, null);
        lblCancelado.setCompoundDrawablesWithIntrinsicBounds(img2, null, null, null);

        lblCancelado.setVisibility(View.VISIBLE);
        lblSubtituloCancelado.setVisibility(View.VISIBLE);

        lblCancelado.setText(getString(R.string.pedido_expirado));
        lblSubtituloCancelado.setText(getString(R.string.pedido_expirado_subtitulo));

        // In every terminal state the bottom button becomes "back" and routes through backClicked.
        btnCancelarPedido.setText(getString(R.string.voltar));
        btnCancelarPedido.setOnClickListener(view -> {
            backClicked();
        });
    }

    /**
     * Same layout as setExpirado, with the payment-not-approved title and subtitle.
     */
    @Override
    public void setFalhaPagamento() {
        Drawable img1 = getContext().getResources().getDrawable(R.drawable.close);
        Drawable img2 = getContext().getResources().getDrawable(R.drawable.check_ok);

        lblConfirmado.setCompoundDrawablesWithIntrinsicBounds(img1, null, null, null);
        lblPronto.setCompoundDrawablesWithIntrinsicBounds(img1, null, null, null);
        lblTituloProducao.setCompoundDrawablesWithIntrinsicBounds(img1, null, null, null);

        lblRealizado.setCompoundDrawablesWithIntrinsicBounds(img2, null, null, null);
        lblCancelado.setCompoundDrawablesWithIntrinsicBounds(img2, null, null, null);

        lblCancelado.setVisibility(View.VISIBLE);
        lblSubtituloCancelado.setVisibility(View.VISIBLE);

        lblCancelado.setText(getString(R.string.pagamento_nao_aprovado));
        lblSubtituloCancelado.setText(getString(R.string.pagamento_nao_aprovado_subtitulo));

        btnCancelarPedido.setText(getString(R.string.voltar));
        btnCancelarPedido.setOnClickListener(view -> {
            backClicked();
        });
    }

    /**
     * Same icon and visibility pattern as setExpirado. Only the title is set, so the subtitle
     * keeps the text it already had.
     */
    @Override
    public void setCancelado() {
        Drawable img1 = getContext().getResources().getDrawable(R.drawable.close);
        Drawable img2 = getContext().getResources().getDrawable(R.drawable.check_ok);

        lblTituloProducao.setCompoundDrawablesWithIntrinsicBounds(img1, null, null, null);
        lblConfirmado.setCompoundDrawablesWithIntrinsicBounds(img1, null, null, null);
        lblPronto.setCompoundDrawablesWithIntrinsicBounds(img1, null, null, null);

        lblRealizado.setCompoundDrawablesWithIntrinsicBounds(img2, null, null, null);
        lblCancelado.setCompoundDrawablesWithIntrinsicBounds(img2, null, null, null);

        lblCancelado.setVisibility(View.VISIBLE);
        lblSubtituloCancelado.setVisibility(View.VISIBLE);

        lblCancelado.setText(getString(R.string.cancelado));

        btnCancelarPedido.setText(getString(R.string.voltar));
        btnCancelarPedido.setOnClickListener(view -> {
            backClicked();
        });
    }

    /**
     * Cancelled-by-establishment variant, with the same icons and back button as setCancelado.
     */
    @Override
    public void setCanceladoDistribuidor() {
        Drawable img1 = getContext().getResources().getDrawable(R.drawable.close);
        Drawable img2 = getContext().getResources().getDrawable(R.drawable.check_ok);

        lblTituloProducao.setCompoundDrawablesWithIntrinsicBounds(img1, null, null, null);
        lblConfirmado.setCompoundDrawablesWithIntrinsicBounds(img1, null, null, null);
        lblPronto.setCompoundDrawablesWithIntrinsicBounds(img1, null, null, null);

        lblRealizado.setCompoundDrawablesWithIntrinsicBounds(img2, null, null, null);
        lblCancelado.setCompoundDrawablesWithIntrinsicBounds(img2, null, null, null);

        lblCancelado.setText(getString(R.string.cancelado_estabelecimento));

        lblCancelado.setVisibility(View.VISIBLE);
        lblSubtituloCancelado.setVisibility(View.VISIBLE);

        lblCancelado.setText(getString(R.string.cancelado_estabelecimento));

        btnCancelarPedido.setText(getString(R.string.voltar));
        btnCancelarPedido.setOnClickListener(view -> {
            backClicked();
        });

    }

    /**
     * Builds on setConfirmado, so the cart clean-up and the button rewiring also happen here, then
     * ticks every step up to ready.
     */
    @Override
    public void setPronto() {
        setConfirmado();
        Drawable img2 = getResources().getDrawable(R.drawable.check_ok);
        lblPronto.setCompoundDrawablesWithIntrinsicBounds(img2, null, null, null);
        lblTituloProducao.setCompoundDrawablesWithIntrinsicBounds(img2, null, null, null);
        lblRealizado.setCompoundDrawablesWithIntrinsicBounds(img2, null, null, null);
        lblConfirmado.setCompoundDrawablesWithIntrinsicBounds(img2, null, null, null);
    }

    /**
     * Like setPronto, but lblPronto is left unchanged.
     */
    @Override
    public void setEmProducao() {
        setConfirmado();
        Drawable img2 = getResources().getDrawable(R.drawable.check_ok);
        lblTituloProducao.setCompoundDrawablesWithIntrinsicBounds(img2, null, null, null);
        lblRealizado.setCompoundDrawablesWithIntrinsicBounds(img2, null, null, null);
        lblConfirmado.setCompoundDrawablesWithIntrinsicBounds(img2, null, null, null);
    }

    @Override
    public void setConfirmado() {
        // This is the only place the refresh button becomes visible.
        btnPuxeAtualizar.setVisibility(View.VISIBLE);

        setRealizado();
        // Asks the host activity to clear the order data it holds. This fails if onAttach could
        // not cast the context to OnCardapioInterface.
        onCardapioInterface.limparTodosDadosPedido(); // cardapioActivity

        Drawable img2 = getResources().getDrawable(R.drawable.check_ok);
        lblRealizado.setCompoundDrawablesWithIntrinsicBounds(img2, null, null, null);
        lblConfirmado.setCompoundDrawablesWithIntrinsicBounds(img2, null, null, null);

        btnCancelarPedido.setEnabled(true);
        btnCancelarPedido.setText(getString(R.string.voltar));
        // Once the order is at least confirmed, the button opens PedidosFragment instead of
        // cancelling. Any earlier cancel listener is replaced.
        btnCancelarPedido.setOnClickListener(view -> {

        PedidosFragment pedidosFragment = PedidosFragment.newInstance(true);
        onActivityInterface.getFragment(pedidosFragment, false);

        });
    }

    /**
     * Only ticks the first step. setConfirmado and onAtualizarStatusPedidoSuccess build on it.
     */
    @Override
    public void setRealizado() {
        Drawable img2 = getResources().getDrawable(R.drawable.check_ok);
        lblRealizado.setCompoundDrawablesWithIntrinsicBounds(img2, null, null, null);
    }

    /**
     * Terminal "check your order" state. A null or empty message falls back to the
     * verifique_tente_novamente string.
     */
    private void setVerificarPedido(String message) {
        Drawable img1 = getContext().getResources().getDrawable(R.drawable.close);
        Drawable img2 = getContext().getResources().getDrawable(R.drawable.check_ok);

        lblTituloProducao.setCompoundDrawablesWithIntrinsicBounds(img1, null, null, null);
        lblConfirmado.setCompoundDrawablesWithIntrinsicBounds(img1, null, null, null);
        lblPronto.setCompoundDrawablesWithIntrinsicBounds(img1, null, null, null);

        lblRealizado.setCompoundDrawablesWithIntrinsicBounds(img2, null, null, null);
        lblCancelado.setCompoundDrawablesWithIntrinsicBounds(img2, null, null, null);

        lblCancelado.setVisibility(View.VISIBLE);
        lblSubtituloCancelado.setVisibility(View.VISIBLE);

        lblCancelado.setText(getString(R.string.verifique_seu_pedido));
        lblSubtituloCancelado.setText(Util.isNullOrEmpty(message) ? getString(R.string.verifique_tente_novamente) : message);

        btnCancelarPedido.setText(getString(R.string.voltar));
        btnCancelarPedido.setOnClickListener(view -> {
            backClicked();
        });
    }

    /**
     * Public entry for the fallback text.
     */
    public void setVerificarPedido() {
        setVerificarPedido(null);
    }

    /**
     * Stores the order before touching views, so pedido is set even when it is null. A non-null
     * order must have a non-null establishment, or the header lines throw.
     */
    public void setPedido(Pedido pedido)
    {
        this.pedido = pedido;

        if (pedido != null) {
            // A blank name shows an empty header, and a blank delivery-time text shows the
            // "indefinido" string.
            lblNomeEstabelecimento.setText(!Util.isNullOrEmpty(pedido.getEstabelecimento().getNome()) ? pedido.getEstabelecimento().getNome() : "");
            lblSubtituloPrevisao.setText(Util.isNullOrEmpty(pedido.getEstabelecimento().getTempoEntregaTexto()) ? getString(R.string.indefinido) : pedido.getEstabelecimento().getTempoEntregaTexto());
        }
    }

    public void setFromTelaPedidos(boolean fromTelaPedidos)
    {
        this.fromTelaPedidos = fromTelaPedidos;
    }

    /**
     * Called by the back button in the terminal states.
     */
    public void backClicked() {

        // Returns to the order list only when the screen was opened from it and the list has
        // items. Otherwise it switches to the TELA_INICIAL tab.
        if (fromTelaPedidos && !Util.isNullOrEmpty(pedidos)) {
            PedidosFragment pedidosFragment = PedidosFragment.newInstance(pedidos);
            onActivityInterface.getFragment(pedidosFragment, false);

        } else {
            onActivityInterface.getAbaFragmentEspecifica("TELA_INICIAL");
        }
    }

    @Override
    public void onAttach(@NotNull Context context) {
        super.onAttach(context);
        // The presenter is created here, before the view exists, so onCreateView and onResume can
        // use it.
        presenter = new SituacaoPedidoPresenter(this);

        try {
            onActivityInterface = (OnActivityInterface) context; // activity
            onCardapioInterface = (OnCardapioInterface) context; // activity
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    //*************************************************************
    public void obterStatusPedido(Pedido pedido)
    {
        // Delegates to the presenter. Results return through setStatus-style callbacks,
        // showWarningObterStatus, the toast, and the loading methods.
        presenter.obterStatusPedido(pedido);
    }

    /**
     * Error dialog for a failed status query, titled "ops" with an OK button.
     */
    @Override
    public void showWarningObterStatus(String error) {
        DialogSimples dialogSimples = new DialogSimples();
        dialogSimples.setTitle(this.getString(R.string.ops));
        dialogSimples.setMessage(error);
        dialogSimples.setExibirCancelar(false);
        dialogSimples.setBtConfirmar(this.getString(R.string.ok));
        dialogSimples.show(this.getActivity());
    }

    @Override
    public void showToastInformacaoPedido(String message)
    {
        // Uses the activity captured in onCreateView as the Toast context.
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showLoading() {
        // Drives the pull-to-refresh spinner, which is the loading indicator for status queries.
        swipeRefreshSituacao.setRefreshing(true);
    }

    @Override
    public void hideLoading() {
        swipeRefreshSituacao.setRefreshing(false);
    }

    /**
     * Both blocking-loader methods are left empty on purpose; this screen has no blocking loader.
     */
    @Override
    public void showLoadingBlock() {
        // Nao e usado
    }

    @Override
    public void hideLoadingBlock() {
        // Nao e usado
    }

    /**
     * Central status-to-view mapping. Codes -5, -4, -3 and -2/-1 select the four terminal views; 7
     * selects in production; 3, 4 and 6 select ready; 0, 1 and 2 select confirmed. Other codes
     * change nothing.
     */
    public void setStatus(int status)
    {
        switch (status){
            case -5: setFalhaPagamento(); break;
            case -4: setExpirado(); break;
            case -3: setCanceladoDistribuidor(); break;
            case -2: case -1: setCancelado(); break;
            case 7: setEmProducao(); break;
            case 3: case 4: case 6: setPronto(); break;
            case 0: case 1: case 2: setConfirmado(); break;
        }
    }

    //*******************************************************************************

    @Override
    public void onAtualizarStatusPedidoSuccess(Pedido pedido) {
        // A successful update means the order was placed, so the first step is ticked before the
        // result is checked and the background job is scheduled.
        setRealizado();
        atualizarStatusPedidoSuccess(pedido);
    }

    @Override
    public void onFailure() {
        // Repository failure with no server message: generic "try later" dialog.
        DialogSimples dialogSimples = new DialogSimples();
        dialogSimples.setTitle(this.getString(R.string.ops));
        dialogSimples.setMessage(this.getString(R.string.erro_tente_mais_tarde));
        dialogSimples.setExibirCancelar(false);
        dialogSimples.setBtConfirmar(this.getString(R.string.ok));
        dialogSimples.show(getActivity().getSupportFragmentManager());
    }

    //********************************************************************
    @Override
    public void timeOut(Pedido pedido)
    {
        // A timed-out request is answered by asking the presenter for the status again, using the
        // order it passes back.
        this.obterStatusPedido(pedido);
    }

    @Override
    public void warning(Pedido pedido)
    {
        // The view is updated to the returned status before the dialog opens, so the screen behind
        // the dialog is already current.
        setStatus(pedido.getStatus());
        DialogSimples dialogSimples = new DialogSimples();
        dialogSimples.setTitle(this.getString(R.string.ops));
        dialogSimples.setMessage(pedido.getMensagem());
        dialogSimples.setExibirCancelar(false);
        dialogSimples.setBtConfirmar(this.getString(R.string.ok));
        dialogSimples.show(getActivity().getSupportFragmentManager());
    }

    // -----------------------------------------------------------------------------------------
    // CANCELAR PEDIDO

    @Override
    public void pedidoCanceladoSuccess(String message) {
        // The title includes the order id from the pedido field, which must be set by this point.
        DialogSimples dialogSimples = new DialogSimples();
        dialogSimples.setTitle(String.format(getString(R.string.pedido_cancelado_titulo), pedido.getId().toString()));
        dialogSimples.setMessage(getString(R.string.pedido_cancelado_mensagem));
        dialogSimples.setExibirCancelar(false);
        dialogSimples.setBtConfirmar(getString(R.string.ok));
        dialogSimples.show(getActivity());

        // After a successful cancellation the button stays enabled and opens the establishment's
        // menu through CardapioNovoFragment.
        btnCancelarPedido.setText(getString(R.string.pedido_cancelado));
        btnCancelarPedido.setEnabled(true);
        // This listener replaces any earlier one, such as backClicked or the PedidosFragment
        // navigation.
        btnCancelarPedido.setOnClickListener(view -> {

            CardapioNovoFragment cardapioNovoFragment = CardapioNovoFragment.newInstance(pedido.getEstabelecimento(), true);
            onActivityInterface.getFragment(cardapioNovoFragment, false);
        });
    }

    @Override
    public void pedidoCanceladoWarning(String error) {
        // Shows the server's reason for refusing the cancellation. The screen state does not
        // change.
        DialogSimples dialogSimples = new DialogSimples();
        dialogSimples.setTitle(this.getString(R.string.aviso));
        dialogSimples.setMessage(error);
        dialogSimples.setExibirCancelar(false);
        dialogSimples.setBtConfirmar(this.getString(R.string.ok));
        dialogSimples.show(this.getActivity());
    }

    @Override
    public void pedidoCanceladoFalha() {
        // Generic failure dialog for cancellation, with a fixed message and a continue button.
        DialogSimples dialogSimples = new DialogSimples();
        dialogSimples.setTitle(this.getString(R.string.pedido__titulo));
        dialogSimples.setMessage("Falha ao cancelar pedido");
        dialogSimples.setExibirCancelar(false);
        dialogSimples.setBtConfirmar(this.getString(R.string.continuar));
        dialogSimples.show(getActivity().getSupportFragmentManager());
    }
    //*********************************************************************
}
