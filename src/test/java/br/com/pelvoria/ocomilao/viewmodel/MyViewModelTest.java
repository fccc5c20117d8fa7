/*
 * Plain JUnit test of MyViewModel with no Android runner. setCliente leaves getDados without a
 * ClienteFiel until one is set, and after that it stores the client inside it. After
 * setApplicationContext, getDados holds no ClienteFiel again. Each call to
 * Injection.provideViewModelFactory gives a different instance.
 */
package br.com.pelvoria.ocomilao.viewmodel;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import br.com.pelvoria.ocomilao.Injection;
import br.com.pelvoria.ocomilao.model.Cliente;
import br.com.pelvoria.ocomilao.model.ClienteFiel;
import br.com.pelvoria.ocomilao.utils.ApplicationContext;

import org.junit.Test;

public class MyViewModelTest {

    @Test
    public void clientIsSetOnlyOnceAClienteFielIsHeldAndEachFactoryIsNew() {
        MyViewModel viewModel = new MyViewModel();
        Cliente cliente = new Cliente();
        viewModel.setCliente(cliente);
        assertNull(viewModel.getDados().getClienteFiel());

        viewModel.setClienteFiel(new ClienteFiel());
        viewModel.setCliente(cliente);
        assertSame(cliente, viewModel.getDados().getClienteFiel().getCliente());

        viewModel.setApplicationContext(new ApplicationContext());
        assertNull(viewModel.getDados().getClienteFiel());
        assertNotSame(Injection.provideViewModelFactory(), Injection.provideViewModelFactory());
    }
}
