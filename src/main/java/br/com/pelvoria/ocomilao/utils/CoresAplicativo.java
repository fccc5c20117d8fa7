package br.com.pelvoria.ocomilao.utils;

import android.graphics.Color;

/**
 * The app's colours: dark text on light backgrounds, white on the orange buttons.
 */
public class CoresAplicativo {

    public int getCorBackgroundGeral() {
        return Color.rgb(250, 246, 240);
    }

    public int getCorBackgroundCardapio() {
        return Color.WHITE;
    }

    public int getCorTitulos() {
        return Color.rgb(51, 33, 20);
    }

    public int getCorSubtitulos() {
        return Color.rgb(110, 100, 92);
    }

    public int getCorPadrao() {
        return Color.rgb(214, 84, 20);
    }

    public int getCorFonteBotoes() {
        return Color.WHITE;
    }
}
