// Stand-in for EasyPermissions' AppSettingsDialog (its served 3.x build needs androidx): a dialog
// whose positive button opens this app's page in the system settings.
package pub.devrel.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class AppSettingsDialog {
    private final AlertDialog.Builder dialog;

    private AppSettingsDialog(AlertDialog.Builder dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }

    public static class Builder {
        private final Activity host;
        private String rationale = "此功能需要的权限已被拒绝，请在设置中打开";
        private String positive = "去设置";
        private String negative = "取消";

        public Builder(Activity host) {
            this.host = host;
        }

        public Builder setRationale(String rationale) {
            this.rationale = rationale;
            return this;
        }

        public Builder setPositiveButton(String text) {
            this.positive = text;
            return this;
        }

        public Builder setNegativeButton(String text) {
            this.negative = text;
            return this;
        }

        public AppSettingsDialog build() {
            return new AppSettingsDialog(new AlertDialog.Builder(host)
                    .setTitle("需要权限")
                    .setMessage(rationale)
                    .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            // Settings open by startActivity, so no onActivityResult reaches the
                            // host on return, unlike EasyPermissions, which opens them for a
                            // result under its default settings request code.
                            host.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", host.getPackageName(), null)));
                        }
                    })
                    .setNegativeButton(negative, null));
        }
    }
}
