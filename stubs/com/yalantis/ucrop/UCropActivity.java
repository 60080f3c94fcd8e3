package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Replacement for the uCrop crop screen (not served here). It crops nothing: it hands the chosen
 * image straight back, returning the input Uri as the output Uri with RESULT_OK, or
 * RESULT_CANCELED when no input was given.
 */
public class UCropActivity extends Activity {
    public static final String EXTRA_INPUT_URI = "com.yalantis.ucrop.InputUri";
    public static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri input = getIntent().getParcelableExtra(EXTRA_INPUT_URI);
        if (input == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_OUTPUT_URI, input));
        }
        finish();
    }
}
