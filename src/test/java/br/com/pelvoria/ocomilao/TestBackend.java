package br.com.pelvoria.ocomilao;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.Backend;
import br.com.pelvoria.ocomilao.model.ClienteFiel;
import br.com.pelvoria.ocomilao.repository.ClienteRepository;
import br.com.pelvoria.ocomilao.utils.Constantes;

import java.net.BindException;
import java.net.URI;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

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

    /** Signs the seeded client in, as the app's login does, and gives the stored ClienteFiel. */
    public static ClienteFiel login() {
        AtomicReference<ClienteFiel> resultado = new AtomicReference<>();
        new ClienteRepository().login(EMAIL, HASH_SENHA, new Resultado<ClienteFiel>(resultado));
        aguardar(() -> resultado.get() != null);
        return resultado.get();
    }

    /** A login listener that keeps the successful answer and fails on any other. */
    static class Resultado<T> implements ClienteRepository.OnLoginFinish {
        private final AtomicReference<ClienteFiel> destino;

        Resultado(AtomicReference<ClienteFiel> destino) {
            this.destino = destino;
        }

        @Override
        public void onSuccess(ClienteFiel clienteFiel) {
            destino.set(clienteFiel);
        }

        @Override
        public void onWarning(ClienteFiel clienteFiel) {
            throw new AssertionError("warning: " + clienteFiel.getMensagem());
        }

        @Override
        public void onFazerCadastro(ClienteFiel clienteFiel) {
            throw new AssertionError("fazer cadastro");
        }

        @Override
        public void onFailure() {
            throw new AssertionError("failure");
        }
    }
}
