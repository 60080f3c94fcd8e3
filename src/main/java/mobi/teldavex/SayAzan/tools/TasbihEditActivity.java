/*
 * Edits one tasbih. onCreate loads it from the "tasbihId" extra, or builds a new one with a single
 * empty zekr, then fills the title and detail fields and adds one row per zekr through
 * addZekrField. addZekrField numbers each row with setZekrHeader and wires its buttons to
 * listeners. Media for a row arrives later in onActivityResult. It finds the row from
 * currentZekrView, copies the picked, cropped or recorded file into the app's files directory with
 * copyMediaToFiles, and stores the copy's Uri string in view tags and preview listeners. Picked
 * images can go through a crop step: a request-3 result launches UCropActivity, which reports back
 * as request 4.
 */
package mobi.teldavex.SayAzan.tools;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;

import app.ui2.FontScaleBaseActivity;
import azan.ui.DialogActionListener;
import app.clicks.ViewClickDispatcher;
import picker.dialog.ClickHandler;
import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.R;

public class TasbihEditActivity extends FontScaleBaseActivity {

    public static final int DEFAULT_FLAG = 0;

    public FloatingActionButton addZekrButton;
    public LinearLayout zekrContainer;

    public EditText titleEdit, detailEdit;

    /**
     * Request code matched in onActivityResult for a finished recording; the other codes handled
     * there are the literals 1 to 4.
     */
    public final int soundRequestCode = 322;
    /**
     * Button of the zekr row that the current pick, crop or recording belongs to. onActivityResult
     * climbs two parents from it to reach the row, and drops every media result while it is null.
     */
    public Button currentZekrView;
    /**
     * Starts false; onBackPressed asks for confirmation only while it is true.
     */
    public boolean changed = false;
    public Tasbih tasbih;

    /**
     * Count of rows added so far. addZekrField pre-increments it, so the first row is numbered 1.
     */
    public int zekrIndex = 0;

    /**
     * Twenty ordinal words, indexed by setZekrHeader with a 1-based row number.
     */
    public final String[] zekrOrdinals = new String[]{
            "اول", "دوم", "سوم", "چهارم", "پنجم",
            "ششم", "هفتم", "هشتم", "نهم", "دهم",
            "یازدهم", "دوازدهم", "سیزدهم", "چهاردهم", "پانزدهم",
            "شانزدهم", "هفدهم", "هجدهم", "نوزدهم", "بیستم"
    };

    /**
     * index is 1-based, so index 3 shows zekrOrdinals[2]. Only indexes up to the array length use
     * a word, so 20 is the last one that does. 21 and above use the numeric form, e.g. "ذکر 21
     * ام".
     */
    public final void setZekrHeader(TextView header, int index) {
        if (index <= zekrOrdinals.length) {
            header.setText(String.format("ذکر %s", zekrOrdinals[index - 1]));
        } else {
            header.setText(String.format("ذکر %d ام", index));
        }
    }


    /**
     * Shows msg in a dialog with a single positive button whose listener is given the field e.
     */
    public final void showErrorDialog(EditText e, String msg) {
        AlertDialog.Builder d = new AlertDialog.Builder(this);
        d.setMessage(msg).setPositiveButton("باشه", new DialogActionListener(e, 5));
        AlertDialog dialog = d.create();
        dialog.show();
    }

    /**
     * Source image for the crop step; while it is null, a request-3 result starts no crop.
     */
    public Uri cropSourceUri;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed result is dropped here for every request code, before any branch
        // runs.
        if (resultCode != RESULT_OK)
            return;

        // Request 3 turns a finished pick into a crop. UCropActivity gets the source and a fixed
        // cache file, cropped.jpg, as extras, with size capped at 2000 by 2000, and reports back
        // as request 4. Each crop writes to that same cache file.
        if (requestCode == 3) {
            if (cropSourceUri != null) {
                try {
                    // بعد از انتخاب فایل، به مرحله کراپ می‌رویم
                    // مسیر خروجی کراپ
                    Uri destinationUri = Uri.fromFile(new File(getCacheDir(), "cropped.jpg"));

                    Intent i = new Intent();
                    Bundle b = new Bundle();
                    b.putParcelable("com.yalantis.ucrop.InputUri", cropSourceUri);
                    b.putParcelable("com.yalantis.ucrop.OutputUri", destinationUri);
                    b.putInt("com.yalantis.ucrop.MaxSizeX", 2000);
                    b.putInt("com.yalantis.ucrop.MaxSizeY", 2000);
                    i.setClass(this, UCropActivity.class);

                    i.putExtras(b);
                    startActivityForResult(i, 4);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } else if (requestCode == 4) {
            // Request 4: the cropped file's Uri comes back under the same output key. It is copied
            // into the files directory like a gallery image, then set as the select button's tag
            // and as the preview target.
            if (data != null) {
                Uri uri = data.getParcelableExtra("com.yalantis.ucrop.OutputUri");
                if (uri != null && currentZekrView != null) {
                    // The row root sits two levels above the row's buttons, so the text field and
                    // preview views are looked up from there.
                    View parent = (View) currentZekrView.getParent().getParent();
                    EditText editZekrText = parent.findViewById(R.id.editZekrText);
                    String zekrText = editZekrText.getText().toString();
                    String tasbihId = tasbih.getId();

                    try {
                        // کپی نهایی فایل کراپ شده به پوشه برنامه
                        uri = copyMediaToFiles(uri, "image_", tasbihId, zekrText);

                        // ذخیره آدرس در تگ دکمه انتخاب
                        currentZekrView.setTag(uri.toString());

                        // نمایش پیش‌نمایش
                        ImageView imageView = (ImageView) parent.findViewById(R.id.showImageZekrButton);
                        imageView.setVisibility(View.VISIBLE);
                        imageView.setTag(uri.toString());
                        imageView.setOnClickListener(new TasbihImagePreviewClickListener(this, uri, 0));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // ضبط صدا
        if (requestCode == soundRequestCode) {
            if (resultCode == RESULT_OK) {
                // ویوی والد (Zekr Field) دکمه ضبط
                if (currentZekrView != null) {
                    View zekrFieldView = (View) currentZekrView.getParent().getParent();
                    EditText editZekr = zekrFieldView.findViewById(R.id.editZekrText);
                    String zekrText = editZekr.getText().toString();
                    String tasbihId = tasbih.getId();

                    // مسیر فایل ضبط شده
                    Uri recordedUri = Uri.fromFile(new File(Alarmio.recordDir,"sound_"+ tasbihId +"_"+zekrText.hashCode()+".3gp"));
                    // کپی به پوشه فایل‌های برنامه

                    try {
                        Uri cachedUri = copyMediaToFiles(recordedUri,"sound_", tasbihId,zekrText);

                        // copyMediaToFiles returns null when the resolver gives no stream; the row
                        // is then left unchanged.
                        if(cachedUri != null)
                        {
                            ImageView playButton = (ImageView) zekrFieldView.findViewById(R.id.playSoundZekrButton);
                            playButton.setVisibility(View.VISIBLE);
                            playButton.setTag(cachedUri.toString());
                            playButton.setOnClickListener(new TasbihImagePreviewClickListener(this,cachedUri,1));
                        }



                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // 1. پردازش انتخاب از گالری (IMAGE)
        else if (requestCode == 1) {
            if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                Uri imageUri = data.getData();
                if (currentZekrView != null && imageUri != null) {
                    View parent = (View) currentZekrView.getParent().getParent();
                    EditText editZekrText = parent.findViewById(R.id.editZekrText);
                    String zekrText = editZekrText.getText().toString();
                    String tasbihId = tasbih.getId();

                    try {
                        // کپی به پوشه فایل‌های برنامه
                        Uri cachedUri = copyMediaToFiles(imageUri, "image_" , tasbihId,zekrText);
                        if(cachedUri != null)
                        {
                            // ذخیره آدرس در تگ دکمه انتخاب
                            currentZekrView.setTag(cachedUri.toString());

                            // نمایش پیش‌نمایش
                            ImageView imageView = (ImageView) parent.findViewById(R.id.showImageZekrButton);
                            imageView.setVisibility(View.VISIBLE);
                            imageView.setTag(cachedUri.toString());
                            imageView.setOnClickListener(new TasbihImagePreviewClickListener(this,cachedUri,2));
                        }


                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // 2. پردازش انتخاب از گالری (SOUND)
        else if (requestCode == 2) {
            if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                Uri soundUri = data.getData();
                if (currentZekrView != null && soundUri != null) {
                    View parent = (View) currentZekrView.getParent().getParent();
                    EditText editZekrText = parent.findViewById(R.id.editZekrText);
                    String zekrText = editZekrText.getText().toString();
                    String tasbihId = tasbih.getId();

                    try {
                        Uri cachedUri = copyMediaToFiles(soundUri, "sound_" , tasbihId,zekrText);
                        if(cachedUri != null) {
                            // پردازش صدا
                            ImageView playButton = (ImageView) parent.findViewById(R.id.playSoundZekrButton);
                            playButton.setTag(cachedUri.toString());
                            playButton.setVisibility(View.VISIBLE);
                            playButton.setOnClickListener(new TasbihImagePreviewClickListener(this,cachedUri,3));
                        }


                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    /**
     * Copies the content at uri into getFilesDir() and returns a file Uri for the copy, or null
     * when the resolver returns no stream. The file name is prefix + tasbihId + "_" +
     * zekrText.hashCode() + "." + extension, so a second copy for the same tasbih and zekr text
     * overwrites the first. For example, prefix "image_", id "t1" and MIME type image/png give
     * image_t1_<hash>.png.
     */
    public final Uri copyMediaToFiles(Uri uri, String prefix, String tasbihId, String zekrText) throws IOException {
        InputStream is = getContentResolver().openInputStream(uri);
        if (is != null) {
            File outDir = getFilesDir();
            String extension = "";
            String mime = getContentResolver().getType(uri);

            if (mime != null) {
                extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mime);
            }

            // Without a usable MIME type, the extension follows the prefix: jpg for "image_", mp3
            // for anything else.
            if (extension == null || extension.isEmpty()) {
                if (prefix.equals("image_"))
                    extension = "jpg";
                else
                    extension = "mp3";
            }

            // نام فایل یکتا
            String fileName = prefix + tasbihId + "_" + zekrText.hashCode() + "." + extension;
            File outFile = new File(outDir, fileName);

            // Try-with-resources closes both streams even if a read or write throws; the exception
            // still reaches the caller.
            try (InputStream in = is; OutputStream os = new FileOutputStream(outFile)) {
                byte[] buffer = new byte[1024];
                int length;
                // Copies in 1 KB chunks until read reports the end of the stream.
                while ((length = in.read(buffer)) > 0) {
                    os.write(buffer, 0, length);
                }
            }

            return Uri.fromFile(outFile);
        }
        return null;
    }

    @Override
    public final void onBackPressed() {
        // With unsaved edits, the back press only opens a confirmation dialog. Leaving is up to
        // the positive button's listener, and the negative button just closes the dialog.
        if (changed) {
            AlertDialog.Builder d = new AlertDialog.Builder(this);
            d.setMessage("تغییرات ذخیره نشده اند، آیا مطمئن هستید؟")
                    .setPositiveButton("بله", new DialogActionListener(this, 4))
                    .setNegativeButton("خیر", null)
                    .show();

        } else {
            super.onBackPressed();
        }

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tasbih_edit);

        titleEdit = findViewById(R.id.editTitle);
        detailEdit = findViewById(R.id.editDetail);

        zekrContainer = findViewById(R.id.zekrContainer);

        addZekrButton = findViewById(R.id.addZekrButton);

        getIntent().getBooleanExtra("readonly", false);
        String tasbihId = getIntent().getStringExtra("tasbihId"); // با کلید مشخص

        // The extra is null when absent, and a null result from load is treated as a new tasbih.
        tasbih = Tasbih.load(tasbihId);


        if (tasbih == null) {
            // A new tasbih starts with one empty zekr, so the form opens with at least one row.
            tasbih = new Tasbih("", "", Collections.singletonList(new Zekr("", "", 0, null, null)));
        }

        titleEdit.setText(tasbih.getTitle());
        detailEdit.setText(tasbih.getDetail());

        // Rows are appended in list order, so row numbers follow the stored order.
        for (Zekr z : tasbih.getAzkar()) {
            addZekrField(z.getText(), z.getTranslation(), z.getCount(), z.getImageResourceUri(), z.getSoundResourceUri());
        }

        // The add button and the toolbar save icon share one listener class, told apart by the
        // second argument.
        addZekrButton.setOnClickListener(new TasbihSaveClickListener(this, 0));

        ImageView saveButton = (ImageView) findViewById(R.id.imgToolbarSave);
        saveButton.setOnClickListener(new TasbihSaveClickListener(this, 1));

        titleEdit.addTextChangedListener(new TasbihEditTextWatcher(this, 0));
        detailEdit.addTextChangedListener(new TasbihEditTextWatcher(this, 1));

    }

    /**
     * Inflates one zekr row, fills it and appends it to zekrContainer. Text, count and translation
     * are filled only when zekr is not null, so a null zekr gives a blank row. Image and sound
     * previews are shown only for a non-null Uri, and its string goes in the view's tag, the same
     * form onActivityResult stores for new media.
     */
    public final void addZekrField(String zekr, String translation, int count, Uri uri, Uri sound) {
        View zekrField = getLayoutInflater().inflate(R.layout.tasbih_zekr_field, null);
        TextView zekrHeaderText = zekrField.findViewById(R.id.txtZekrHeader);

        EditText zekrText = zekrField.findViewById(R.id.editZekrText);

        EditText zekrCount = zekrField.findViewById(R.id.editZekrCount);
        EditText zekrTranslation = zekrField.findViewById(R.id.editZekrTranslation);
        AppCompatImageView deleteButton = zekrField.findViewById(R.id.deleteZekrButton);
        ImageView showImageView = zekrField.findViewById(R.id.showImageZekrButton);
        ImageView showSoundView = zekrField.findViewById(R.id.playSoundZekrButton);

        Button selectImage = zekrField.findViewById(R.id.selectImageZekrButton);
        Button selectSound = zekrField.findViewById(R.id.selectSoundZekrButton);
        Button recordSoundButton = zekrField.findViewById(R.id.recordSoundZekrButton);
        Button captureImageButton = zekrField.findViewById(R.id.captureImageZekrButton);

        zekrText.setEnabled(true);
        zekrCount.setEnabled(true);
        zekrTranslation.setEnabled(true);
        deleteButton.setVisibility(View.VISIBLE);
        addZekrButton.setVisibility(View.VISIBLE);

        if (zekr != null) {
            zekrText.setText(zekr);
            zekrCount.setText(String.valueOf(count));
            zekrTranslation.setText(translation);
        }

        zekrText.addTextChangedListener(new TasbihEditTextWatcher(this, 2));
        zekrCount.addTextChangedListener(new TasbihEditTextWatcher(this, 3));
        zekrTranslation.addTextChangedListener(new TasbihEditTextWatcher(this, 4));

        // Headers come from the running counter, so a row's number is fixed when the row is added.
        setZekrHeader(zekrHeaderText, ++zekrIndex);

        deleteButton.setOnClickListener(new ViewClickDispatcher(this, 21, zekrField));

        if (uri != null) {
            showImageView.setVisibility(View.VISIBLE);

            showImageView.setTag(uri.toString());
            showImageView.setOnClickListener(new TasbihImagePreviewClickListener(this, uri, 4));
        } else {
            showImageView.setVisibility(View.GONE);
        }


        // Image pick, sound pick and camera capture share TasbihImageClickListener, told apart by
        // the last argument; each listener gets its own button.
        selectImage.setOnClickListener(new TasbihImageClickListener(this, selectImage, 0));


        recordSoundButton.setOnClickListener(new ClickHandler(this, recordSoundButton, zekrText, 3));

        if (sound != null) {
            showSoundView.setVisibility(View.VISIBLE);

            showSoundView.setTag(sound.toString());
            showSoundView.setOnClickListener(new TasbihImagePreviewClickListener(this, sound, 5));
        } else {
            showSoundView.setVisibility(View.GONE);
        }



        selectSound.setOnClickListener(new TasbihImageClickListener(this, selectSound, 1));


        captureImageButton.setOnClickListener(new TasbihImageClickListener(this, captureImageButton, 2));


        zekrContainer.addView(zekrField);
    }


    /**
     * Plays uri once. prepareAsync loads it without blocking the caller, and playback starts in
     * the prepared callback. Any exception while setting the source or starting preparation
     * releases the player.
     */
    public final void playPreview(Uri uri) {
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(TasbihEditActivity.this, uri);
            player.setOnPreparedListener(MediaPlayer::start);
            player.setOnCompletionListener(new ToneCompletionListener(3));
            player.prepareAsync();
        } catch (Exception e1) {
            player.release();
            e1.printStackTrace();
        }
    }


}
