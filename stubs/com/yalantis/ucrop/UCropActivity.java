package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Replacement for the uCrop crop screen (not served here). It has no crop frame to drag, so the
 * crop is the whole image: it copies the input Uri's image to the output Uri and returns the output
 * Uri with RESULT_OK, or RESULT_CANCELED when either Uri is missing or the copy fails. The maximum
 * size extras are not applied.
 */
public class UCropActivity extends Activity {
    public static final String EXTRA_INPUT_URI = "com.yalantis.ucrop.InputUri";
    public static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri input = getIntent().getParcelableExtra(EXTRA_INPUT_URI);
        Uri output = getIntent().getParcelableExtra(EXTRA_OUTPUT_URI);
        setResult(RESULT_CANCELED);
        if (input != null && output != null) {
            try (InputStream in = getContentResolver().openInputStream(input);
                 OutputStream out = "file".equals(output.getScheme())
                         ? new FileOutputStream(output.getPath()) : getContentResolver().openOutputStream(output)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                setResult(RESULT_OK, new Intent().putExtra(EXTRA_OUTPUT_URI, output));
            } catch (IOException | RuntimeException e) {
                setResult(RESULT_CANCELED);
            }
        }
        finish();
    }
}
