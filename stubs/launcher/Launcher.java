import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import br.com.pelvoria.ocomilao.TestBackend;
import br.com.pelvoria.ocomilao.view.CardapioActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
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
        TestBackend.iniciar();
        TestBackend.login();
        CardapioActivity activity = TestBackend.abrirApp();

        View tela = activity.findViewById(android.R.id.content);
        tela.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        tela.layout(0, 0, 480, 800);
        System.out.println("== The screen shows:\n" + TestBackend.textos(tela, new StringBuilder()));
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        tela.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/tela-inicial.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== Saved target/tela-inicial.png");
    }
}
