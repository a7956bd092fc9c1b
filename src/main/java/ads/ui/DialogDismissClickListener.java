package ads.ui;

import android.view.View;

/**
 * Dismisses the dialog only; the owner argument is not kept.
 */
public class DialogDismissClickListener implements View.OnClickListener
{

    public final c.b.k.i dialog;

    public DialogDismissClickListener(HistoryAdapter owner, c.b.k.i dialog)
    {
        this.dialog = dialog;
    }

    public void onClick(View v)
    {
        dialog.dismiss();
    }
}
