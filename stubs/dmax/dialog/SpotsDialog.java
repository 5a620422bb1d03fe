// Stand-in for the SpotsDialog library (not served by any registry here): its Builder makes a plain
// android.app.AlertDialog with the given theme, message and cancelable flag, without the animated spots.
package dmax.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Unlike the library, where build returns a SpotsDialog subclassing AlertDialog, this class is
 * never instantiated.
 */
public class SpotsDialog {
    private SpotsDialog() {}

    public static class Builder {
        private Context context;
        private int theme;
        private boolean cancelable = true;
        private String message;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setTheme(int theme) {
            this.theme = theme;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public AlertDialog build() {
            return new AlertDialog.Builder(context, theme).setMessage(message).setCancelable(cancelable).create();
        }
    }
}
