/*
 * Closes the AlertDialog it was built with when the listened view is clicked; the HistoryAdapter
 * passed to the constructor is not stored.
 */
package ads.ui;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public class DialogDismissClickListener implements View.OnClickListener
{

    public final AlertDialog dialog;

    public DialogDismissClickListener(HistoryAdapter owner, AlertDialog dialog)
    {
        this.dialog = dialog;
    }

    public void onClick(View v)
    {
        dialog.dismiss();
    }
}
