/*
 * Builds a platform AlertDialog from values given to the setters before show; onCreateDialog reads
 * them only when the dialog is created. The confirm button falls back to the ok string when no
 * label was set and runs the optional Runnable on tap. A cancel button is added only when
 * exibirCancelar is true.
 */
package br.com.pelvoria.ocomilao.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import br.com.pelvoria.ocomilao.R;

/**
 * A message with a confirm button and, when asked for, a cancel button.
 */
public class DialogSimples extends DialogFragment {
    private String title;
    private String message;
    private String btConfirmar;
    private boolean exibirCancelar;
    /**
     * Run on the confirm tap; when null the button only closes the dialog.
     */
    private Runnable onConfirmar;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setExibirCancelar(boolean exibirCancelar) {
        this.exibirCancelar = exibirCancelar;
    }

    public void setBtConfirmar(String btConfirmar) {
        this.btConfirmar = btConfirmar;
    }

    public void setOnConfirmar(Runnable onConfirmar) {
        this.onConfirmar = onConfirmar;
    }

    public void show(FragmentManager fragmentManager) {
        // Every instance of this class is shown under the same fixed tag.
        show(fragmentManager, "DialogSimples");
    }

    public void show(FragmentActivity activity) {
        show(activity.getSupportFragmentManager());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(btConfirmar != null ? btConfirmar : getString(R.string.ok), (dialog, which) -> {
                    if (onConfirmar != null) {
                        onConfirmar.run();
                    }
                });
        if (exibirCancelar) {
            // A null listener makes the cancel button just dismiss the dialog, with no callback.
            builder.setNegativeButton(R.string.cancelar, null);
        }
        return builder.create();
    }
}
