/*
 * Handles switching one playback section of the azan settings screen on or off. Each branch stores
 * the switch state as a boolean preference keyed by section and alarmIndex. When checked, it shows
 * the section's indicator image and selection panel; when unchecked, it shows the section's detail
 * text instead. It then calls playSampleIfChecked with that section's spinner, a new catalog and
 * the state. Kind 0 also decides the player-after settings panel, and the default branch, which
 * takes kind 6 and any unlisted value, uses a key fixed to index 8.
 */
package azan.ui;

import android.content.SharedPreferences;
import ae.AzanRepository;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.R;
import mobi.teldavex.SayAzan.azan.AzanSettingOwghatActivity;

/**
 * Checked-change listener that enables or disables a playback section of the
 * azan settings screen.
 *
 * <p>Stores the enable preference, shows or hides the section indicator, the
 * selection panel and the detail text, and passes the state on to
 * {@code playSampleIfChecked}.</p>
 *
 * <p>Kind:
 * <ul>
 *   <li>0 — {@code PLAY_AZAN_<idx>}; also updates the player-after settings panel.</li>
 *   <li>1 — {@code ENABLE_MAJLESI_<idx>}</li>
 *   <li>2 — {@code ENABLE_PLAYER_<idx>}</li>
 *   <li>3 — {@code ENABLE_PLAYER_AFTER_<idx>}</li>
 *   <li>4 — {@code ENABLE_PLAYER_AFTER2_<idx>}</li>
 *   <li>5 — {@code PLAY_SIMUL_<idx>}</li>
 *   <li>6 — {@code ENABLE_NIGHT_PRAY_8} (fixed index).</li>
 * </ul>
 * </p>
 */
public final class AzanPlayToggleListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * Chooses the branch in onCheckedChanged. Any value outside 0..5 is handled as the night
     * prayer section.
     */
    public final int kind;
    public final AzanSettingOwghatActivity activity;
    /**
     * Indicator view whose visibility follows isChecked in every branch.
     */
    public final ImageView imageView;

    /**
     * @param activity  the settings activity.
     * @param imageView the section indicator {@link ImageView}.
     * @param kind      which section to toggle (0..6).
     */
    public AzanPlayToggleListener(AzanSettingOwghatActivity activity, ImageView imageView, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AzanSettingOwghatActivity a = activity;
        ImageView imgV = imageView;
        switch (kind) {
            case 0: {
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so later reads of Alarmio.prefs see the new value straight away.
                SharedPreferences.Editor editor = Alarmio.prefs.edit();
                editor.putBoolean("PLAY_AZAN_" + a.alarmIndex, isChecked);
                editor.apply();
                // The indicator and select panel follow isChecked while the detail text takes the
                // opposite state, so one of panel and text is VISIBLE and the other GONE.
                imgV.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                a.findViewById(R.id.panAzanSelect).setVisibility(isChecked ? View.VISIBLE : View.GONE);
                a.findViewById(R.id.txtDetail0).setVisibility(isChecked ? View.GONE : View.VISIBLE);
                View viewPlayerAfter = a.findViewById(R.id.panPlayerAfterSetting);
                // Depends on the static azanEnableSwitch, not on isChecked, and on alarmIndex
                // being 0, 2, 3, 5 or 6. For example, alarmIndex 4 keeps the panel GONE even with
                // that switch checked.
                if (AzanSettingOwghatActivity.azanEnableSwitch.isChecked() && (a.alarmIndex == 0 || a.alarmIndex == 2 || a.alarmIndex == 3 || a.alarmIndex == 5 || a.alarmIndex == 6))
                    viewPlayerAfter.setVisibility(View.VISIBLE);
                else
                    viewPlayerAfter.setVisibility(View.GONE);
                // Each section passes its own spinner and the catalog for its list: AzanRepository
                // for the azan, RecitationCatalog for recitation, PlaylistCatalog for the rest.
                a.playSampleIfChecked(a.azanSpinner, new AzanRepository(), isChecked);
                break;
            }
            case 1: {
                SharedPreferences.Editor editor = Alarmio.prefs.edit();
                editor.putBoolean("ENABLE_MAJLESI_" + a.alarmIndex, isChecked);
                editor.apply();
                imgV.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                a.findViewById(R.id.panMajlesiSelect).setVisibility(isChecked ? View.VISIBLE : View.GONE);
                a.findViewById(R.id.txtDetailMajlesi).setVisibility(isChecked ? View.GONE : View.VISIBLE);
                // Recitation uses RecitationCatalog, while kinds 2 to 6 use PlaylistCatalog; a
                // fresh catalog is built on every toggle.
                a.playSampleIfChecked(a.majlesiSpinner, new RecitationCatalog(), isChecked);
                break;
            }
            case 2: {
                SharedPreferences.Editor editor = Alarmio.prefs.edit();
                // Same pattern as kind 0 but without the player-after panel. The key is
                // ENABLE_PLAYER_ plus alarmIndex, for example ENABLE_PLAYER_2 for index 2.
                editor.putBoolean("ENABLE_PLAYER_" + a.alarmIndex, isChecked);
                editor.apply();
                imgV.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                a.findViewById(R.id.panPlayerSelect).setVisibility(isChecked ? View.VISIBLE : View.GONE);
                a.findViewById(R.id.txtDetailPlayer).setVisibility(isChecked ? View.GONE : View.VISIBLE);
                a.playSampleIfChecked(a.playerSpinner, new PlaylistCatalog(), isChecked);
                break;
            }
            case 3: {
                SharedPreferences.Editor editor = Alarmio.prefs.edit();
                editor.putBoolean("ENABLE_PLAYER_AFTER_" + a.alarmIndex, isChecked);
                editor.apply();
                imgV.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                // Panel ids differ per section, so a wrong id here would toggle another section's
                // views, or make findViewById return null and throw if the id is absent.
                a.findViewById(R.id.panPlayerAfterSelect).setVisibility(isChecked ? View.VISIBLE : View.GONE);
                a.findViewById(R.id.txtDetailPlayerAfter).setVisibility(isChecked ? View.GONE : View.VISIBLE);
                a.playSampleIfChecked(a.playerAfterSpinner, new PlaylistCatalog(), isChecked);
                break;
            }
            case 4: {
                SharedPreferences.Editor editor = Alarmio.prefs.edit();
                editor.putBoolean("ENABLE_PLAYER_AFTER2_" + a.alarmIndex, isChecked);
                editor.apply();
                imgV.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                a.findViewById(R.id.panPlayerAfter2Select).setVisibility(isChecked ? View.VISIBLE : View.GONE);
                a.findViewById(R.id.txtDetailPlayerAfter2).setVisibility(isChecked ? View.GONE : View.VISIBLE);
                a.playSampleIfChecked(a.playerAfter2Spinner, new PlaylistCatalog(), isChecked);
                break;
            }
            case 5: {
                SharedPreferences.Editor editor = Alarmio.prefs.edit();
                // Uses the PLAY_ prefix like kind 0, whereas kinds 1 to 4 use ENABLE_.
                editor.putBoolean("PLAY_SIMUL_" + a.alarmIndex, isChecked);
                editor.apply();
                imgV.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                a.findViewById(R.id.panPlayerSimulSelect).setVisibility(isChecked ? View.VISIBLE : View.GONE);
                a.findViewById(R.id.txtDetailPlayerSimul).setVisibility(isChecked ? View.GONE : View.VISIBLE);
                a.playSampleIfChecked(a.playerSimulSpinner, new PlaylistCatalog(), isChecked);
                break;
            }
            // Reached by kind 6 and by any value other than 0 to 5.
            default: {
                // night prayer (case 6) — prefs key uses the fixed index 8
                SharedPreferences.Editor editor = Alarmio.prefs.edit();
                // Because alarmIndex is ignored here, toggling from any alarm index changes the
                // same ENABLE_NIGHT_PRAY_8 entry.
                editor.putBoolean("ENABLE_NIGHT_PRAY_" + 8, isChecked);
                editor.apply();
                imgV.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                a.findViewById(R.id.panNightPraySelect).setVisibility(isChecked ? View.VISIBLE : View.GONE);
                a.findViewById(R.id.txtDetailNightPray).setVisibility(isChecked ? View.GONE : View.VISIBLE);
                // Uses the night-pray spinner with PlaylistCatalog, like the player sections.
                a.playSampleIfChecked(a.nightPraySpinner, new PlaylistCatalog(), isChecked);
                break;
            }
        }
    }
}
