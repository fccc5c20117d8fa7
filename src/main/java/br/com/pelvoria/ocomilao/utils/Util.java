/*
 * Static helpers shared by the screens: null-or-empty checks, the session token, rebuilding a past
 * order against the current menu, rounded backgrounds, status labels and money text. Only
 * criptografarToken has a side effect: it stores its result in ApplicationContext.
 */
package br.com.pelvoria.ocomilao.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import br.com.pelvoria.ocomilao.R;
import br.com.pelvoria.ocomilao.model.Cardapio;
import br.com.pelvoria.ocomilao.model.Categoria;
import br.com.pelvoria.ocomilao.model.ItemPedido;
import br.com.pelvoria.ocomilao.model.Pedido;
import br.com.pelvoria.ocomilao.model.Produto;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class Util {

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static boolean isNullOrEmpty(List<?> lista) {
        return lista == null || lista.isEmpty();
    }

    /**
     * Derives the session token from the client's code (SHA-256, in hex) and keeps it in
     * ApplicationContext.
     */
    public static String criptografarToken(String codigo) {
        if (codigo == null) {
            return null;
        }
        try {
            StringBuilder token = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(codigo.getBytes(StandardCharsets.UTF_8))) {
                // %02x prints each byte as two hex digits, with a leading zero if needed, and
                // prints a negative byte such as -1 as ff. So SHA-256's 32 bytes always give 64
                // characters.
                token.append(String.format("%02x", b));
            }
            ApplicationContext.getInstance().setToken(token.toString());
            return token.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this is not expected; it is rethrown
            // unchecked rather than declared.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The order's items whose products the menu still has, each with the menu's current product
     * (name and price of today) and the order's quantity.
     */
    public static List<ItemPedido> repetirPedido(Pedido pedido, Cardapio cardapio) {
        List<ItemPedido> itens = new ArrayList<>();
        // With no items or no categories, the result is an empty list, never null.
        if (pedido.getItens() == null || cardapio.getCategorias() == null) {
            return itens;
        }
        for (ItemPedido item : pedido.getItens()) {
            Produto atual = null;
            for (Categoria categoria : cardapio.getCategorias()) {
                if (categoria.getProdutos() == null) {
                    continue;
                }
                for (Produto produto : categoria.getProdutos()) {
                    // Products are matched by id only. If an id appears more than once in the
                    // menu, the last one found wins, because the loops keep going after a match.
                    // An item without a product never matches.
                    if (item.getProduto() != null && Objects.equals(produto.getId(), item.getProduto().getId())) {
                        atual = produto;
                    }
                }
            }
            // An item whose product left the menu is dropped: an old order of products 3 and 7,
            // against a menu holding only 3, gives one item.
            if (atual != null) {
                itens.add(new ItemPedido(atual, item.getQuantidade()));
            }
        }
        return itens;
    }

    public static Drawable getRadiusButton(float radius, int cor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        drawable.setColor(cor);
        return drawable;
    }

    public static String getStatusPedidoTexto(int status, Context context) {
        // Several codes share one label: -2 and -1 both read cancelled, 1, 2 and 5 confirmed, and
        // 3, 4 and 6 ready.
        switch (status) {
            case -5: return context.getString(R.string.pagamento_nao_aprovado);
            case -4: return context.getString(R.string.pedido_expirado);
            case -3: return context.getString(R.string.cancelado_estabelecimento);
            case -2: case -1: return context.getString(R.string.cancelado);
            case 0: return context.getString(R.string.status_realizado);
            case 1: case 2: case 5: return context.getString(R.string.status_confirmado);
            case 3: case 4: case 6: return context.getString(R.string.status_pronto);
            case 7: return context.getString(R.string.status_em_producao);
            default: return context.getString(R.string.indefinido);
        }
    }

    public static String formatarValor(Double valor) {
        // Locale.US makes the decimal separator a point, so 12.5 prints as R$ 12.50 and a null
        // value as R$ 0.00.
        return String.format(Locale.US, "R$ %.2f", valor == null ? 0d : valor);
    }
}
