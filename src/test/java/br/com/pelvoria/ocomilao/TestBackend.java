package br.com.pelvoria.ocomilao;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import backend.Backend;
import br.com.pelvoria.ocomilao.model.Cliente;
import br.com.pelvoria.ocomilao.model.ClienteFiel;
import br.com.pelvoria.ocomilao.model.Pedido;
import br.com.pelvoria.ocomilao.repository.ClienteRepository;
import br.com.pelvoria.ocomilao.repository.PedidoRepository;
import br.com.pelvoria.ocomilao.utils.Constantes;
import br.com.pelvoria.ocomilao.view.CardapioActivity;
import br.com.pelvoria.ocomilao.view.CardapioNovoFragment;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.lang.reflect.Proxy;
import java.net.BindException;
import java.net.InetAddress;
import java.net.URI;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockWebServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the backend stand-in once on the port the app is set to, and waits for answers while
 * running the main looper.
 */
public class TestBackend {
    public static final int PORTA = URI.create(Constantes.URL_SISTEMA).getPort();
    public static final String EMAIL = "ana@ocomilao.com.br";
    public static final String HASH_SENHA = "5f4dcc3b5aa765d61d8327deb882cf99";
    private static Backend backend;

    public static synchronized void iniciar() throws Exception {
        // Robolectric reports the host JVM; as on a device, Retrofit must see Android's VM to hand
        // its answers to the main thread.
        System.setProperty("java.vm.name", "Dalvik");
        if (backend == null) {
            try {
                backend = Backend.start(PORTA);
            } catch (BindException e) {
                // already started by another of Robolectric's class loaders in this JVM
            }
        }
    }

    /** Stops the stand-in so that another server can take its port; iniciar brings it back. */
    public static synchronized void parar() {
        backend.stop();
        backend = null;
    }

    /** Puts a mock server in the stand-in's place; restaurar brings the stand-in back. */
    public static MockWebServer trocarPorMock() throws Exception {
        iniciar();
        parar();
        MockWebServer mock = new MockWebServer();
        mock.start(InetAddress.getByName("localhost"), PORTA);
        return mock;
    }

    public static void restaurar(MockWebServer mock) throws Exception {
        mock.shutdown();
        iniciar();
    }

    public static void aguardar(BooleanSupplier condicao) {
        long fim = System.currentTimeMillis() + 20000;
        while (!condicao.getAsBoolean()) {
            if (System.currentTimeMillis() > fim) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** A listener of any callback interface that keeps the first call made on it. */
    public static class Escuta<T> {
        public final T ouvinte;
        public volatile String metodo;
        public volatile Object[] args;

        Escuta(Class<T> tipo) {
            ouvinte = tipo.cast(Proxy.newProxyInstance(tipo.getClassLoader(), new Class<?>[]{tipo}, (proxy, method, a) -> {
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(this, a);
                }
                if (metodo == null) {
                    args = a == null ? new Object[0] : a;
                    metodo = method.getName();
                }
                return null;
            }));
        }

        /** Waits for the call and gives the name of the method called. */
        public String chamada() {
            aguardar(() -> metodo != null);
            return metodo;
        }

        @SuppressWarnings("unchecked")
        public <A> A arg() {
            return (A) args[0];
        }
    }

    public static <T> Escuta<T> escuta(Class<T> tipo) {
        return new Escuta<>(tipo);
    }

    /** Signs the seeded client in, as the app's login does, and gives the stored ClienteFiel. */
    public static ClienteFiel login() {
        return login(EMAIL, HASH_SENHA);
    }

    /** Registers a new client, with no orders, and signs it in. */
    public static ClienteFiel loginNovoCliente() {
        Cliente cliente = new Cliente();
        String email = "novo" + System.nanoTime() + "@ocomilao.com.br";
        cliente.setEmail(email);
        cliente.setHashSenha("hash");
        Escuta<ClienteRepository.onCadastrarClienteFinish> cadastro = escuta(ClienteRepository.onCadastrarClienteFinish.class);
        new ClienteRepository().cadastrarUsuarioComum(cliente, cadastro.ouvinte);
        cadastro.chamada();
        return login(email, "hash");
    }

    /** An order of one product, as the app sends it. */
    public static Pedido pedido(Long idCliente, long idEstabelecimento, long idProduto, int quantidade) throws Exception {
        Pedido pedido = new ObjectMapper().readValue("{\"estabelecimento\":{\"id\":" + idEstabelecimento + "},"
                + "\"itens\":[{\"produto\":{\"id\":" + idProduto + "},\"quantidade\":" + quantidade + "}]}", Pedido.class);
        pedido.setIdCliente(idCliente);
        return pedido;
    }

    public static Pedido cadastrarPedido(Pedido pedido) {
        Escuta<PedidoRepository.OnCadastrarPedidoFinish> escuta = escuta(PedidoRepository.OnCadastrarPedidoFinish.class);
        new PedidoRepository().cadastrarPedido(pedido, escuta.ouvinte);
        if (!escuta.chamada().equals("onCadastrarPedidoSuccess")) {
            throw new AssertionError(escuta.metodo);
        }
        return escuta.arg();
    }

    /** Launches the launcher activity and waits for the home tab's menu. */
    public static CardapioActivity abrirApp() {
        CardapioActivity activity = Robolectric.buildActivity(CardapioActivity.class).setup().get();
        aguardar(() -> tela(activity) instanceof CardapioNovoFragment && textos(activity).contains("R$"));
        return activity;
    }

    public static Fragment tela(CardapioActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The texts of the visible views of the activity's container. */
    public static String textos(CardapioActivity activity) {
        return textos(activity.findViewById(R.id.container), new StringBuilder()).toString();
    }

    /** The texts of the visible views under the given one, a line each. */
    public static StringBuilder textos(View view, StringBuilder saida) {
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) {
                saida.append(((TextView) view).getText()).append('\n');
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                textos(((ViewGroup) view).getChildAt(i), saida);
            }
        }
        return saida;
    }

    /** The message of the newest dialog shown, or null. */
    public static String mensagemDoDialogo() {
        AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
        return dialogo == null ? null : String.valueOf(shadowOf(dialogo).getMessage());
    }

    private static ClienteFiel login(String email, String hashSenha) {
        Escuta<ClienteRepository.OnLoginFinish> escuta = escuta(ClienteRepository.OnLoginFinish.class);
        new ClienteRepository().login(email, hashSenha, escuta.ouvinte);
        if (!escuta.chamada().equals("onSuccess")) {
            throw new AssertionError("login: " + escuta.metodo);
        }
        return escuta.arg();
    }
}
