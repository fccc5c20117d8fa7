package br.com.pelvoria.ocomilao;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.Backend;
import br.com.pelvoria.ocomilao.model.ClienteFiel;
import br.com.pelvoria.ocomilao.repository.ClienteRepository;
import br.com.pelvoria.ocomilao.utils.Constantes;

import java.lang.reflect.Proxy;
import java.net.BindException;
import java.net.URI;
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
        Escuta<ClienteRepository.OnLoginFinish> escuta = escuta(ClienteRepository.OnLoginFinish.class);
        new ClienteRepository().login(EMAIL, HASH_SENHA, escuta.ouvinte);
        if (!escuta.chamada().equals("onSuccess")) {
            throw new AssertionError("login: " + escuta.metodo);
        }
        return escuta.arg();
    }
}
