/*
 * Handles the two buttons of the tasbih editor. Code 0 appends a blank zekr row. Any other code
 * validates the title and every row, then writes them into the activity's tasbih and saves it.
 * After saving, it deletes this tasbih's internal sound files that no row references any more. It
 * then adds the id to the TASBIH_LIST preference and returns the id and title to the caller before
 * finishing. Any validation error shows a dialog and stops the save before anything is stored.
 */
package mobi.teldavex.SayAzan.tools;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.R;

// OnClickListener برای دکمه‌های کلیک عادی
public final class TasbihSaveClickListener implements View.OnClickListener {
    public final int action;
    public final TasbihEditActivity activity;

    public TasbihSaveClickListener(TasbihEditActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                // The new row starts with empty text and a count of 0, so it fails validation on
                // save until the user fills it in.
                activity.addZekrField(null, "", 0, null, null);
                break;
            default:
                String title = activity.titleEdit.getText().toString();
                String detail = activity.detailEdit.getText().toString();

                // The title check runs before the in-memory tasbih is touched.
                if (title.isEmpty()) {
                    activity.showErrorDialog(activity.titleEdit, "عنوان تسبیح نباید خالی باشد.");
                    return;
                }

                // Title and detail are written to the object before the rows are checked. A later
                // row error returns without saving, but these values stay set on the in-memory
                // tasbih.
                activity.tasbih.setTitle(title);
                activity.tasbih.setdetail(detail);

                ArrayList<Zekr> azkarList = new ArrayList<>();
                ArrayList<String> usedSoundFileNames = new ArrayList<>();

                // Rows are read in their on-screen order, which becomes the order of the zekr
                // list. The first invalid row aborts the whole save.
                for (int i = 0; i < activity.zekrContainer.getChildCount(); i++) {
                    View zekrItemView = activity.zekrContainer.getChildAt(i);

                    EditText zekrTextEdit = zekrItemView.findViewById(R.id.editZekrText);
                    EditText zekrTranslationEdit = zekrItemView.findViewById(R.id.editZekrTranslation);
                    EditText zekrCountEdit = zekrItemView.findViewById(R.id.editZekrCount);
                    ImageView showImageButton = zekrItemView.findViewById(R.id.showImageZekrButton);
                    ImageView playSoundButton = zekrItemView.findViewById(R.id.playSoundZekrButton);

                    String text = zekrTextEdit.getText().toString();
                    String translation = zekrTranslationEdit.getText().toString();

                    if (text.isEmpty()) {
                        activity.showErrorDialog(zekrTextEdit, "متن ذکر نباید خالی باشد.");
                        return;
                    }

                    int count;
                    // Empty, non-numeric and out-of-int-range input all throw here. A parsed value
                    // below 1 is routed to the same error, so "0" gives count 0, the check throws,
                    // and the count error is shown.
                    try {
                        count = Integer.parseInt(zekrCountEdit.getText().toString());
                        if (count < 1) {
                            throw new NumberFormatException();
                        }
                    } catch (NumberFormatException e) {
                        activity.showErrorDialog(zekrCountEdit, "تعداد ذکر نباید خالی یا کمتر از 1 باشد.");
                        return;
                    }

                    // A row's image counts only when its preview button is visible and carries a
                    // URI string in its tag. Otherwise the zekr gets a null image.
                    Uri imageUri = null;
                    if (showImageButton.getVisibility() == View.VISIBLE) {
                        String imageUriStr = (String) showImageButton.getTag();
                        if (imageUriStr != null) {
                            imageUri = Uri.parse(imageUriStr);
                        }
                    }

                    Uri soundUri = null;
                    if (playSoundButton.getVisibility() == View.VISIBLE) {
                        String soundUriStr = (String) playSoundButton.getTag();
                        if (soundUriStr != null) {
                            soundUri = Uri.parse(soundUriStr);
                            // Only file-scheme sounds are recorded for cleanup, by bare file name.
                            // For example, a path ending in sound_42_3.mp3 records
                            // "sound_42_3.mp3". Other schemes are stored in the zekr but never
                            // protect a file.
                            if (soundUri != null && "file".equals(soundUri.getScheme()) && soundUri.getPath() != null) {
                                String fileName = new File(soundUri.getPath()).getName();
                                if (fileName != null) {
                                    usedSoundFileNames.add(fileName);
                                }
                            }
                        }
                    }
                    azkarList.add(new Zekr(text, translation, count, imageUri, soundUri));
                }

                activity.tasbih.setAzkar(azkarList);
                // Editing a built-in tasbih that is not locked turns off its syncing with the
                // default version, so the user's edits are kept apart from it.
                if (activity.tasbih.isBuiltIn() && !activity.tasbih.isLocked()) {
                    activity.tasbih.setSyncWithDefault(false);
                }
                // Saving happens before cleanup, so the new zekr list is stored before any unused
                // sound file is removed.
                activity.tasbih.save();

                // پاکسازی فایل‌های صوتی قدیمی که دیگر استفاده نمی‌شوند
                String tasbihId = activity.tasbih.getId();
                File internalFilesDir = activity.getFilesDir();
                final String prefix = "sound_" + tasbihId + "_";
                // This targets files in the app's internal directory matched by the sound_<id>_
                // prefix. Those whose names were not collected from the rows above are deleted.
                // listFiles returns null when the directory cannot be read, so that case is
                // skipped.
                File[] oldSoundFiles = internalFilesDir.listFiles(new PrefixFilenameFilter(prefix));
                if (oldSoundFiles != null) {
                    for (File oldFile : oldSoundFiles) {
                        if (!usedSoundFileNames.contains(oldFile.getName())) {
                            oldFile.delete();
                        }
                    }
                }

                // افزودن شناسه تسبیح به فهرست ذخیره‌شده تسبیح‌ها
                String tasbihListString = Alarmio.prefs.getString("TASBIH_LIST", "");
                ArrayList<String> tasbihIds;
                // An empty stored string yields an empty list rather than a single empty id, as
                // splitting "" would.
                if (!tasbihListString.isEmpty()) {
                    tasbihIds = new ArrayList<>(Arrays.asList(tasbihListString.split(";")));
                } else {
                    tasbihIds = new ArrayList<>();
                }
                // The id is appended only if it is absent, so re-saving an existing tasbih leaves
                // the list unchanged. For example, "a;b" plus new id c becomes "a;b;c".
                if (!tasbihIds.contains(activity.tasbih.getId())) {
                    tasbihIds.add(activity.tasbih.getId());
                }
                // Ids are joined with ";" between them and no trailing separator, matching the
                // split above.
                StringBuilder tasbihListBuilder = new StringBuilder();
                Iterator<String> iterator = tasbihIds.iterator();
                while (iterator.hasNext()) {
                    tasbihListBuilder.append(iterator.next());
                    if (iterator.hasNext()) {
                        tasbihListBuilder.append(";");
                    }
                }
                SharedPreferences.Editor editor = Alarmio.prefs.edit();
                editor.putString("TASBIH_LIST", tasbihListBuilder.toString());
                editor.apply();

                // بازگرداندن شناسه تسبیح به اکتیویتی‌های قبلی
                Intent packageResultIntent = new Intent();
                packageResultIntent.putExtra("tasbihId", activity.tasbih.getId());
                packageResultIntent.putExtra("tasbihTitle", activity.tasbih.getTitle());
                activity.setResult(Activity.RESULT_OK, packageResultIntent);
                activity.finish();
                break;
        }
    }
}
