// Stand-in for the TedPermission library (no registry serves it): reports granted at once when
// every permission is held, otherwise asks for the missing ones through the activity's result
// registry and reports granted, or denied with the denied list, from the user's answer.
package com.gun0912.tedpermission;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Checks the permissions that are not yet held and asks for them through the activity's result
 * registry, with no rationale or denial dialogs of its own.
 */
public class TedPermission {
    private static int requests;

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private String[] permissions = new String[0];
        private PermissionListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setPermissions(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        public Builder setPermissionListener(PermissionListener listener) {
            this.listener = listener;
            return this;
        }

        public void check() {
            final List<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
            if (missing.isEmpty()) {
                listener.onPermissionGranted();
            } else if (!(context instanceof ComponentActivity)) {
                listener.onPermissionDenied(missing);
            } else {
                final ActivityResultLauncher<?>[] launcher = new ActivityResultLauncher<?>[1];
                ActivityResultLauncher<String[]> request = ((ComponentActivity) context).getActivityResultRegistry()
                        .register("TedPermission#" + requests++, new ActivityResultContracts.RequestMultiplePermissions(),
                                (Map<String, Boolean> answer) -> {
                                    launcher[0].unregister();
                                    List<String> denied = new ArrayList<>();
                                    for (String permission : missing) {
                                        if (!Boolean.TRUE.equals(answer.get(permission))) {
                                            denied.add(permission);
                                        }
                                    }
                                    if (denied.isEmpty()) {
                                        listener.onPermissionGranted();
                                    } else {
                                        listener.onPermissionDenied(denied);
                                    }
                                });
                launcher[0] = request;
                request.launch(missing.toArray(new String[0]));
            }
        }
    }
}
