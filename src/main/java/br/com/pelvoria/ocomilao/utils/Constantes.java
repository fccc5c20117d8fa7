package br.com.pelvoria.ocomilao.utils;

public class Constantes {

    /**
     * The backend's base URL: the system property ocomilao.url, or the backend stand-in on this
     * machine.
     */
    public static final String URL_SISTEMA = System.getProperty("ocomilao.url", "http://localhost:8089/");
}
