// Stand-in for RxPermissions 2's headless fragment (library not served): makes the system permission request and
// hands back whether every permission asked was granted.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.core.util.Consumer;
import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

public class RxPermissionsFragment extends Fragment {
    private final Map<Integer, Consumer<Boolean>> pending = new HashMap<>();
    private int nextCode = 42;

    void request(String[] permissions, Consumer<Boolean> onResult) {
        int code = nextCode++ & 0xff;
        pending.put(code, onResult);
        requestPermissions(permissions, code);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Consumer<Boolean> onResult = pending.remove(requestCode);
        if (onResult == null) return;
        boolean granted = grantResults.length == permissions.length;
        for (int r : grantResults) granted &= r == PackageManager.PERMISSION_GRANTED;
        onResult.accept(granted && permissions.length > 0);
    }
}
