package br.com.pelvoria.ocomilao;

import static org.junit.Assert.assertEquals;

import br.com.pelvoria.ocomilao.utils.ApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void login() throws Exception {
        TestBackend.iniciar();
        TestBackend.login();
        assertEquals("CF-0001", ApplicationContext.getInstance().getClienteFiel().getCliente().getCodigo());
    }
}
