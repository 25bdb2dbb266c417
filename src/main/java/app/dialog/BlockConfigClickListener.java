/*
 * One click handler class serves all three controls of BlockConfigDialog, chosen by the action
 * code given at construction, and it works by reading the owner's public views. Its only lasting
 * effects go through SharedPrefs: saving a password, or writing the lock flag on close.
 */
package app.dialog;

import android.view.View;
import android.widget.Toast;

import com.meltavia.hometv.R;
import com.meltavia.hometv.sharedPrefs.SharedPrefs;

public final class BlockConfigClickListener implements View.OnClickListener {

    /**
     * BlockConfigDialog passes 2 for the close button; any value other than 0 and 1 takes the
     * closing branch.
     */
    public final int action;
    public final BlockConfigDialog owner;

    public BlockConfigClickListener(BlockConfigDialog blockConfigDialog, int action) {
        this.action = action;
        this.owner = blockConfigDialog;
    }

    // 0: lock switch clicked, 1: save the password, other: close the dialog
    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                boolean locked = this.owner.lockSwitch.isChecked();
                // This only shows or hides the password fields; nothing is stored until OK or
                // close.
                this.owner.passLayout.setVisibility(locked ? View.VISIBLE : View.GONE);
                return;
            }
            case 1: {
                String pass = this.owner.passEdit.getText().toString();
                // Both fields must match and be non-empty. For example, "1234"/"1234" saves, while
                // "1234"/"123" and an empty pair are rejected and leave the dialog open.
                if (pass.equals(this.owner.confirmEdit.getText().toString()) && !pass.isEmpty()) {
                    SharedPrefs.getInstance().setPass(pass);
                    SharedPrefs.getInstance().setBlock(true);
                    String message = this.owner.getString(R.string.pass_save_ok);
                    Toast.makeText(this.owner.getContext().getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    this.owner.dismiss();
                    return;
                }
                String message = this.owner.getString(R.string.pass_save_no);
                Toast.makeText(this.owner.getContext().getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                return;
            }
            default: {
                // Closing stores the switch state as the lock flag and leaves the saved password
                // untouched.
                if (this.owner.lockSwitch.isChecked()) {
                    SharedPrefs.getInstance().setBlock(true);
                } else {
                    SharedPrefs.getInstance().setBlock(false);
                }
                this.owner.dismiss();
                return;
            }
        }
    }
}
