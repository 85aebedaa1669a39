// Stand-in for EasyPermissions' PermissionRequest (its served 3.x build needs androidx): the host,
// request code and permissions of one request.
package pub.devrel.easypermissions;

import android.app.Activity;

public final class PermissionRequest {
    final Activity host;
    final int requestCode;
    final String[] perms;

    private PermissionRequest(Builder b) {
        host = b.host;
        requestCode = b.requestCode;
        perms = b.perms;
    }

    public static final class Builder {
        private final Activity host;
        private final int requestCode;
        private final String[] perms;

        public Builder(Activity host, int requestCode, String... perms) {
            this.host = host;
            this.requestCode = requestCode;
            this.perms = perms;
        }

        // The request goes straight to the system prompt, so no rationale dialog shows these texts.
        public Builder setRationale(String rationale) {
            return this;
        }

        public Builder setPositiveButtonText(String text) {
            return this;
        }

        public Builder setNegativeButtonText(String text) {
            return this;
        }

        public PermissionRequest build() {
            return new PermissionRequest(this);
        }
    }
}
