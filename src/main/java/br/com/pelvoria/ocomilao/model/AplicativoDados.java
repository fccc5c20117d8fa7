/*
 * App-wide settings read from the backend: the app's name, a generic background URL and whether
 * every screen shows that same background.
 */
package br.com.pelvoria.ocomilao.model;

public class AplicativoDados extends DTO {
    private String appNome;
    private String urlFundoGenerico;
    private boolean exibirMesmoFundoTodasAsTelas;

    public void setAppNome(String appNome) {
        this.appNome = appNome;
    }

    public String getUrlFundoGenerico() {
        return urlFundoGenerico;
    }

    public boolean isExibirMesmoFundoTodasAsTelas() {
        return exibirMesmoFundoTodasAsTelas;
    }
}
