/*
 * Inflates the cashback layout and wires its statement button so that a tap asks the host
 * activity, through OnActivityInterface, to show an ExtratoCashbackVespersFragment. The host
 * reference is taken in onAttach, which runs before onCreateView, so the click listener always has
 * it.
 */
package br.com.pelvoria.ocomilao.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import br.com.pelvoria.ocomilao.R;
import br.com.pelvoria.ocomilao.interfaces.OnActivityInterface;
import br.com.pelvoria.ocomilao.view.extratovespers.ExtratoCashbackVespersFragment;

/**
 * The cashback screen; its button opens the statement.
 */
public class CashbackEPromocaoFragment extends Fragment {
    private OnActivityInterface onActivityInterface;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException when the hosting activity does not implement
        // OnActivityInterface, so only such activities can host this fragment.
        onActivityInterface = (OnActivityInterface) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cashback_e_promocao, container, false);
        // A new statement fragment is built on each tap; the two flags go to getFragment as they
        // stand.
        view.findViewById(R.id.btnExtrato).setOnClickListener(v ->
                onActivityInterface.getFragment(new ExtratoCashbackVespersFragment(), false, true));
        return view;
    }
}
