/*
 * Builds a non-cancelable alert dialog from the fragment arguments. Each button click sends its
 * buttonType, together with the retryType copied from the arguments, to the host activity as a
 * Bundle.
 */
package com.selroza.risk.identity.face.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.selroza.risk.identity.face.R;

/**
 * 失败提示框。参数：buttonSize（1 只有“确定”，2 “取消”与“重试”）、dialogTitle、retryType。
 * 点击后把 buttonType（1 取消，2 重试，3 结束）与 retryType 交给宿主的 OnFragmentInteractionListener。
 */
public class VFRetryDialogFragment extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Missing arguments fall back to an empty Bundle, which gives a null title, two buttons
        // and retryType 0.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        // Back presses and outside taps cannot dismiss the dialog, so a button is the only way
        // out.
        setCancelable(false);
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity()).setTitle(args.getString("dialogTitle"));
        if (args.getInt("buttonSize", 2) == 1) {
            builder.setPositiveButton(R.string.vf_dialog_ok, (d, w) -> send(3, args));
        } else {
            builder.setNegativeButton(R.string.vf_dialog_cancel, (d, w) -> send(1, args))
                    .setPositiveButton(R.string.vf_dialog_retry, (d, w) -> send(2, args));
        }
        return builder.create();
    }

    private void send(int buttonType, Bundle args) {
        Bundle bundle = new Bundle();
        bundle.putInt("buttonType", buttonType);
        bundle.putInt("retryType", args.getInt("retryType"));
        // A host that does not implement the listener gets no result, though the dialog still
        // closes.
        if (getActivity() instanceof OnFragmentInteractionListener) {
            ((OnFragmentInteractionListener) getActivity()).onFragmentInteraction(bundle);
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Bundle bundle);
    }
}
