/*
 * Shows ten icon checkboxes and keeps them as a single choice, stored under the "iconKeyboard" key
 * of the default SharedPreferences. onCreate reads the stored string and checks the box it names.
 * validateCheckboxs runs on each tap: it clears all ten boxes, rechecks the tapped one if it
 * stayed checked, and commits its string. The screen is fixed to portrait when it is created.
 */
package juniors.boca.teclado.bocajuniorskeyboard;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;

/**
 * Keeps no fields; the current choice lives only in the checkbox views and the saved string.
 */
public class IconSelectorActivity extends Activity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_icon_selector);
        // Esto es para establecer que la orientación sea Portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Obtengo el icono del teclado que se seleccionó el mismo.
        SharedPreferences sharedpref = PreferenceManager.getDefaultSharedPreferences(this);
        // A missing key reads as "bw", which checks chkCalleri_bw on a first visit.
        String bgIcons = sharedpref.getString("iconKeyboard", "bw");

        // Obtengo el checkbox de la pantalla.
        CheckBox chk;
        // Actualizo en función del seleccionado.
        if (bgIcons.equals("yellow")) {
            // Each stored string picks one checkbox id, for example "wb" picks chkCalleri_wb; the
            // id must be in activity_icon_selector or chk is null and setChecked throws.
            chk = (CheckBox) findViewById(R.id.chkCalleri_yellow);
        } else if (bgIcons.equals("black")) {
            chk = (CheckBox) findViewById(R.id.chkCalleri_black);
        } else if (bgIcons.equals("blue")) {
            chk = (CheckBox) findViewById(R.id.chkCalleri_blue);
        } else if (bgIcons.equals("white")) {
            chk = (CheckBox) findViewById(R.id.chkCalleri_white);
        } else if (bgIcons.equals("bly")) {
            chk = (CheckBox) findViewById(R.id.chkCalleri_bly);
        } else if (bgIcons.equals("bw")) {
            chk = (CheckBox) findViewById(R.id.chkCalleri_bw);
        } else if (bgIcons.equals("by")) {
            chk = (CheckBox) findViewById(R.id.chkCalleri_by);
        } else if (bgIcons.equals("wb")) {
            chk = (CheckBox) findViewById(R.id.chkCalleri_wb);
        } else if (bgIcons.equals("wbl")) {
            chk = (CheckBox) findViewById(R.id.chkCalleri_wbl);
        } else if (bgIcons.equals("wy")) {
            chk = (CheckBox) findViewById(R.id.chkCalleri_wy);
        } else { // default / por defecto
            // Any other stored string, such as "red", checks chkCalleri_bly, which differs from
            // the box chosen when the key is absent.
            chk = (CheckBox) findViewById(R.id.chkCalleri_bly);
        }

        // Seteo el checkbox.
        chk.setChecked(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds no items; returning true only allows the empty menu to be displayed.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item counts as handled but triggers nothing; other ids fall back to the
            // Activity default.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    // CHECKBOXS.

    /**
     * El siguiente método es para validar los checkboxs de los iconos.
     * Este método es invocado desde los checkboxs; desmarca todos, vuelve a marcar el
     * checkbox clickeado si quedó marcado y guarda su valor en las SharedPreferences.
     * @param v el checkbox clickeado.
     */
    public void validateCheckboxs(View v) {
        // Descargo las SharedPreferences.
        SharedPreferences sharedpref = PreferenceManager.getDefaultSharedPreferences(this);
        // The editor receives at most one put, from the matching case, and is committed once after
        // the switch.
        SharedPreferences.Editor editor = sharedpref.edit();

        // Obtengo si el checkbox esta checkeado o no.
        boolean isChecked = ((CheckBox) v).isChecked();

        // Obtengo los checkboxs.
        final CheckBox chkBlack = (CheckBox) findViewById(R.id.chkCalleri_black);
        // The strings the switch writes must match the ones onCreate compares.
        final CheckBox chkBlue = (CheckBox) findViewById(R.id.chkCalleri_blue);
        // Views are looked up on every tap, so all ten ids must exist in the loaded layout for the
        // clears below to run.
        final CheckBox chkYellow = (CheckBox) findViewById(R.id.chkCalleri_yellow);
        final CheckBox chkWhite = (CheckBox) findViewById(R.id.chkCalleri_white);
        final CheckBox chkBly = (CheckBox) findViewById(R.id.chkCalleri_bly);
        final CheckBox chkBw = (CheckBox) findViewById(R.id.chkCalleri_bw);
        final CheckBox chkBy = (CheckBox) findViewById(R.id.chkCalleri_by);
        final CheckBox chkWb = (CheckBox) findViewById(R.id.chkCalleri_wb);
        final CheckBox chkWbl = (CheckBox) findViewById(R.id.chkCalleri_wbl);
        final CheckBox chkWy = (CheckBox) findViewById(R.id.chkCalleri_wy);

        // Clearing the ten boxes unchecks the tapped one as well, so its state had to be captured
        // in isChecked first; afterwards only the switch can recheck a box.
        chkBlack.setChecked(false);
        chkBlue.setChecked(false);
        chkYellow.setChecked(false);
        chkWhite.setChecked(false);
        chkBly.setChecked(false);
        chkBw.setChecked(false);
        chkBy.setChecked(false);
        chkWb.setChecked(false);
        chkWbl.setChecked(false);
        chkWy.setChecked(false);

        // Seteo que checkbox fue clickeado.
        switch (v.getId()) {

            // Iconos.
            case R.id.chkCalleri_black:
                // Example: "bw" is saved and the user ticks the black box; isChecked is true,
                // chkBlack is rechecked and "black" is queued, so onCreate next opens with
                // chkBlack checked.
                if (isChecked) {
                    chkBlack.setChecked(true);
                    editor.putString("iconKeyboard", "black");
                }
                break;

            // If the tap unticked its box, isChecked is false in every case, all ten stay cleared
            // and nothing is put, leaving the previous string saved.
            case R.id.chkCalleri_blue:
                if (isChecked) {
                    chkBlue.setChecked(true);
                    editor.putString("iconKeyboard", "blue");
                }
                break;

            case R.id.chkCalleri_yellow:
                if (isChecked) {
                    chkYellow.setChecked(true);
                    editor.putString("iconKeyboard", "yellow");
                }
                break;

            case R.id.chkCalleri_white:
                if (isChecked) {
                    chkWhite.setChecked(true);
                    editor.putString("iconKeyboard", "white");
                }
                break;

            case R.id.chkCalleri_bly:
                if (isChecked) {
                    chkBly.setChecked(true);
                    editor.putString("iconKeyboard", "bly");
                }
                break;

            case R.id.chkCalleri_bw:
                if (isChecked) {
                    chkBw.setChecked(true);
                    editor.putString("iconKeyboard", "bw");
                }
                break;

            case R.id.chkCalleri_by:
                if (isChecked) {
                    chkBy.setChecked(true);
                    editor.putString("iconKeyboard", "by");
                }
                break;

            case R.id.chkCalleri_wb:
                if (isChecked) {
                    chkWb.setChecked(true);
                    editor.putString("iconKeyboard", "wb");
                }
                break;

            case R.id.chkCalleri_wbl:
                if (isChecked) {
                    chkWbl.setChecked(true);
                    editor.putString("iconKeyboard", "wbl");
                }
                break;

            // A view id matching none of the ten cases exits the switch with every box cleared and
            // no put.
            case R.id.chkCalleri_wy:
                if (isChecked) {
                    chkWy.setChecked(true);
                    editor.putString("iconKeyboard", "wy");
                }
                break;
        }
        // Guardo los cambios.
        editor.commit();
    }

}
