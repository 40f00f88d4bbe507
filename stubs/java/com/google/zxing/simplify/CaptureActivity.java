// Stand-in for the barcode scanner screen of the zxing "simplify" library: it needs a camera, and
// this device has none, so it finishes at once with RESULT_CANCELED (no code scanned).
package com.google.zxing.simplify;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
