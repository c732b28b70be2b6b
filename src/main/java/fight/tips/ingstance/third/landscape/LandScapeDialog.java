package fight.tips.ingstance.third.landscape;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.DialogFragment;

import fight.tips.ingstance.R;

/**
 * Dialog with a single go button that reports through OnLandScapeDialog. It does not dismiss
 * itself, so the listener decides what happens next.
 */
public class LandScapeDialog extends DialogFragment {

    public static LandScapeDialog getInstance() {
        return new LandScapeDialog();
    }

    private OnLandScapeDialog onLandScapeDialog;

    public void setOnLandScapeDialog(OnLandScapeDialog onLandScapeDialog) {
        this.onLandScapeDialog = onLandScapeDialog;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A dialog that the framework recreates, after rotation or process death, has no listener
        // set; the host screen then takes its place.
        if (onLandScapeDialog == null && context instanceof OnLandScapeDialog) {
            onLandScapeDialog = (OnLandScapeDialog) context;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getContext());
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(ResourcesCompat
                    .getDrawable(getResources(), R.drawable.base_dialog_bg, null));
            // Full width and content height. The background and layout are applied only when the
            // dialog has a window.
            dialog.getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        // A touch outside does not dismiss the dialog. Back press still cancels it, and in that
        // case onGoClick is never called.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_landscape, container, false);
        Button go = view.findViewById(R.id.go_button);
        // The listener is set before show, or is the host screen when the system recreates the
        // fragment.
        go.setOnClickListener(v -> onLandScapeDialog.onGoClick());
        return view;
    }

    public interface OnLandScapeDialog {

        void onGoClick();
    }
}
