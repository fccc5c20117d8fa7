import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.Backend;
import br.com.pelvoria.ocomilao.repository.ClienteRepository;
import br.com.pelvoria.ocomilao.model.ClienteFiel;
import br.com.pelvoria.ocomilao.utils.Constantes;
import br.com.pelvoria.ocomilao.view.CardapioActivity;

import java.io.FileOutputStream;
import java.net.URI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Stands in for the phone: starts the backend stand-in, signs its seeded client in as a returning
 * user's session would, launches the app's launcher activity under Robolectric, prints the texts
 * the screen shows and saves a picture of it as target/tela-inicial.png. Run it with
 * mvn test -Dtest=Launcher (it is not one of the tests).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void abrirApp() throws Exception {
        // Robolectric reports the host JVM; as on a device, Retrofit must see Android's VM to hand
        // its answers to the main thread.
        System.setProperty("java.vm.name", "Dalvik");
        Backend backend = Backend.start(URI.create(Constantes.URL_SISTEMA).getPort());
        boolean[] logado = {false};
        new ClienteRepository().login(System.getProperty("email", "ana@ocomilao.com.br"),
                System.getProperty("hashSenha", "5f4dcc3b5aa765d61d8327deb882cf99"), new ClienteRepository.OnLoginFinish() {
                    public void onSuccess(ClienteFiel clienteFiel) { logado[0] = true; }
                    public void onWarning(ClienteFiel clienteFiel) { throw new IllegalStateException(clienteFiel.getMensagem()); }
                    public void onFazerCadastro(ClienteFiel clienteFiel) { throw new IllegalStateException("no such client"); }
                    public void onFailure() { throw new IllegalStateException("login failed"); }
                });
        esperar(() -> logado[0]);

        CardapioActivity activity = Robolectric.buildActivity(CardapioActivity.class).setup().get();
        ViewGroup container = activity.findViewById(br.com.pelvoria.ocomilao.R.id.container);
        esperar(() -> textos(container, new StringBuilder()).toString().contains("R$"));

        View tela = activity.findViewById(android.R.id.content);
        tela.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        tela.layout(0, 0, 480, 800);
        System.out.println("== The screen shows:\n" + textos(tela, new StringBuilder()));
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        tela.draw(new android.graphics.Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/tela-inicial.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== Saved target/tela-inicial.png");
        backend.stop();
    }

    private static StringBuilder textos(View view, StringBuilder saida) {
        if (view.getVisibility() != View.VISIBLE) {
            return saida;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            saida.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                textos(((ViewGroup) view).getChildAt(i), saida);
            }
        }
        return saida;
    }

    private static void esperar(java.util.function.BooleanSupplier condicao) throws InterruptedException {
        for (int i = 0; i < 2000 && !condicao.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        if (!condicao.getAsBoolean()) {
            throw new IllegalStateException("the app did not answer in time");
        }
    }
}
