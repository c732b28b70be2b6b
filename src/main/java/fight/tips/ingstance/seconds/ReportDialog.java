/*
 * Dialog fragment with email and message fields and a report button. When both fields hold
 * non-blank text, it calls its OnReportClickListener. The caller sets that listener before showing
 * the dialog, or the host activity fills it on attach. The dialog is drawn on base_dialog_bg,
 * fills the screen width and ignores touches outside it.
 */
package fight.tips.ingstance.seconds;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.DialogFragment;

import fight.tips.ingstance.R;

public class ReportDialog extends DialogFragment {


    public interface OnReportClickListener {
        void onReportClick();
    }

    private Button report;
    private TextView email;
    private TextView message;
    private OnReportClickListener onReportClickListener;

    /**
     * Returns a new instance on each call; no arguments are stored.
     */
    public static ReportDialog getInstance() {
        return new ReportDialog();
    }

    public void setOnReportClickListener(OnReportClickListener onReportClickListener) {
        this.onReportClickListener = onReportClickListener;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A dialog that the framework recreates, after rotation or process death, has no listener
        // set; the host screen then takes its place.
        if (onReportClickListener == null && context instanceof OnReportClickListener) {
            onReportClickListener = (OnReportClickListener) context;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A plain Dialog is returned so that DialogFragment places the view from onCreateView into
        // it as the content.
        Dialog dialog = new Dialog(getContext());

        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(ResourcesCompat
                    .getDrawable(getResources(), R.drawable.base_dialog_bg, null));
            // The size is set on the window so the dialog spans the full width and is only as tall
            // as its content.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Back can still cancel the dialog, because only touches outside it are ignored.
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_report, container, false);
        report = view.findViewById(R.id.report_button);
        email = view.findViewById(R.id.email);
        message = view.findViewById(R.id.message);
        report.setOnClickListener(v -> {
            // Email is checked first, so when both fields are blank only the email toast shows.
            // Text made only of whitespace counts as blank, and the email's format is not checked.
            if (email.getEditableText().toString().trim().isEmpty()) {
                Toast.makeText(getContext(), "Please enter your email", Toast.LENGTH_SHORT).show();
            } else if (message.getEditableText().toString().trim().isEmpty()) {
                Toast.makeText(getContext(), "Please enter a message", Toast.LENGTH_SHORT).show();
            } else {
                // The listener is set before show, or is the host screen; the dialog does not
                // dismiss itself here.
                onReportClickListener.onReportClick();
            }
        });
        return view;
    }
}
