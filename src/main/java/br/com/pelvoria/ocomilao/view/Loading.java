/*
 * A DialogFragment whose content is a bare ProgressBar, shown under the fixed tag "Loading". It is
 * made non-cancelable at construction, so the back key or an outside tap does not close it and
 * callers must dismiss it themselves.
 */
package br.com.pelvoria.ocomilao.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * A spinner over the screen while a request is under way.
 */
public class Loading extends DialogFragment {

    public Loading() {
        setCancelable(false);
    }

    public void show(FragmentManager fragmentManager) {
        show(fragmentManager, "Loading");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return new ProgressBar(inflater.getContext());
    }
}
