/*
 * Shows twelve background checkboxes and makes them act as a single choice, saved as a string
 * under the "backgroundKeyboard" key of the default SharedPreferences. onCreate reads that string
 * and checks the matching box. validateCheckboxs runs on each tap: it clears all twelve boxes,
 * rechecks the tapped one if it was left checked, and commits its string. Both methods rely on the
 * same twelve values, "bgbocajuniors1" through "bgbocajuniors12", each tied to one checkbox id.
 * The screen is locked to portrait when it is created.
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
 * Holds no fields; all selection state lives in the checkbox views and the saved preference
 * string.
 */
public class BackgroundSelectorActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_background_selector);
        // Esto es para establecer que la orientación sea Portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Obtengo el fondo de pantalla que se seleccionó el mismo.
        SharedPreferences sharedpref = PreferenceManager.getDefaultSharedPreferences(this);
        // With no saved value the key reads as "bgbocajuniors8", so a first visit shows box 8
        // checked.
        String bgKeyboard = sharedpref.getString("backgroundKeyboard", "bgbocajuniors8");

        // Obtengo el checkbox de la pantalla.
        CheckBox chk;
        // Actualizo en función del seleccionado.
        if (bgKeyboard.equals("bgbocajuniors1")) {
            // Each branch turns one saved string into its checkbox id; the id must exist in
            // activity_background_selector, otherwise findViewById gives null and the final
            // setChecked throws.
            chk = (CheckBox) findViewById(R.id.chkBackground1);
        } else if (bgKeyboard.equals("bgbocajuniors2")) {
            chk = (CheckBox) findViewById(R.id.chkBackground2);
        } else if (bgKeyboard.equals("bgbocajuniors3")) {
            chk = (CheckBox) findViewById(R.id.chkBackground3);
        } else if (bgKeyboard.equals("bgbocajuniors4")) {
            chk = (CheckBox) findViewById(R.id.chkBackground4);
        } else if (bgKeyboard.equals("bgbocajuniors5")) {
            chk = (CheckBox) findViewById(R.id.chkBackground5);
        } else if (bgKeyboard.equals("bgbocajuniors6")) {
            chk = (CheckBox) findViewById(R.id.chkBackground6);
        } else if (bgKeyboard.equals("bgbocajuniors7")) {
            chk = (CheckBox) findViewById(R.id.chkBackground7);
        } else if (bgKeyboard.equals("bgbocajuniors8")) {
            chk = (CheckBox) findViewById(R.id.chkBackground8);
        } else if (bgKeyboard.equals("bgbocajuniors9")) {
            chk = (CheckBox) findViewById(R.id.chkBackground9);
        } else if (bgKeyboard.equals("bgbocajuniors10")) {
            chk = (CheckBox) findViewById(R.id.chkBackground10);
        } else if (bgKeyboard.equals("bgbocajuniors11")) {
            chk = (CheckBox) findViewById(R.id.chkBackground11);
        } else if (bgKeyboard.equals("bgbocajuniors12")) {
            chk = (CheckBox) findViewById(R.id.chkBackground12);
        } else { // default / por defecto
            // Any saved string outside the twelve known ones, say "bgbocajuniors13", lands here
            // and checks box 1, unlike a missing key, which checks box 8.
            chk = (CheckBox) findViewById(R.id.chkBackground1);
        }

        // Seteo el checkbox.
        chk.setChecked(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu items are added; returning true still lets the empty menu be displayed.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is reported as handled without performing any action.
            return true;
        }

        // Every other item id goes to the default Activity handling.
        return super.onOptionsItemSelected(item);
    }

    // CHECKBOXS.

    /**
     * El siguiente método es para validar los checkboxs de los fondos de pantalla.
     * Este método es invocado desde los checkboxs; desmarca todos, vuelve a marcar el
     * checkbox clickeado si quedó marcado y guarda su valor en las SharedPreferences.
     * @param v el checkbox clickeado.
     */
    public void validateCheckboxs(View v) {
        // Descargo las SharedPreferences.
        SharedPreferences sharedpref = PreferenceManager.getDefaultSharedPreferences(this);
        // A single editor gathers at most one put from the switch and is committed once after it,
        // whichever case ran.
        SharedPreferences.Editor editor = sharedpref.edit();

        // Obtengo si el checkbox esta checkeado o no.
        boolean isChecked = ((CheckBox) v).isChecked();

        // Obtengo los checkboxs.
        final CheckBox chk1 = (CheckBox) findViewById(R.id.chkBackground1);
        // All twelve boxes are fetched on each call rather than kept in fields, so every id must
        // be present in the current layout or the clears below hit a null.
        final CheckBox chk2 = (CheckBox) findViewById(R.id.chkBackground2);
        final CheckBox chk3 = (CheckBox) findViewById(R.id.chkBackground3);
        final CheckBox chk4 = (CheckBox) findViewById(R.id.chkBackground4);
        final CheckBox chk5 = (CheckBox) findViewById(R.id.chkBackground5);
        final CheckBox chk6 = (CheckBox) findViewById(R.id.chkBackground6);
        final CheckBox chk7 = (CheckBox) findViewById(R.id.chkBackground7);
        final CheckBox chk8 = (CheckBox) findViewById(R.id.chkBackground8);
        final CheckBox chk9 = (CheckBox) findViewById(R.id.chkBackground9);
        final CheckBox chk10 = (CheckBox) findViewById(R.id.chkBackground10);
        final CheckBox chk11 = (CheckBox) findViewById(R.id.chkBackground11);
        final CheckBox chk12 = (CheckBox) findViewById(R.id.chkBackground12);

        // Clearing all twelve also unchecks the tapped box itself, which is why its state was read
        // into isChecked beforehand; after this step no box is checked until the switch restores
        // one.
        chk1.setChecked(false);
        chk2.setChecked(false);
        chk3.setChecked(false);
        chk4.setChecked(false);
        chk5.setChecked(false);
        chk6.setChecked(false);
        chk7.setChecked(false);
        chk8.setChecked(false);
        chk9.setChecked(false);
        chk10.setChecked(false);
        chk11.setChecked(false);
        chk12.setChecked(false);

        // Seteo que checkbox fue clickeado.
        switch (v.getId()) {

            // Fondos de pantalla.
            case R.id.chkBackground1:
                // Example: box 8 is saved and the user taps box 1 on; isChecked is true, box 1 is
                // rechecked after the clears and "bgbocajuniors1" is queued, so the next onCreate
                // checks box 1.
                if (isChecked) {
                    chk1.setChecked(true);
                    editor.putString("backgroundKeyboard", "bgbocajuniors1");
                }
                break;

            // When a tap unchecks a box, isChecked is false, so every case leaves all boxes
            // cleared and puts nothing; the earlier string stays saved and onCreate will check its
            // box again next time.
            case R.id.chkBackground2:
                if (isChecked) {
                    chk2.setChecked(true);
                    editor.putString("backgroundKeyboard", "bgbocajuniors2");
                }
                break;

            case R.id.chkBackground3:
                if (isChecked) {
                    chk3.setChecked(true);
                    editor.putString("backgroundKeyboard", "bgbocajuniors3");
                }
                break;

            case R.id.chkBackground4:
                if (isChecked) {
                    chk4.setChecked(true);
                    editor.putString("backgroundKeyboard", "bgbocajuniors4");
                }
                break;

            case R.id.chkBackground5:
                if (isChecked) {
                    chk5.setChecked(true);
                    editor.putString("backgroundKeyboard", "bgbocajuniors5");
                }
                break;

            case R.id.chkBackground6:
                if (isChecked) {
                    chk6.setChecked(true);
                    editor.putString("backgroundKeyboard", "bgbocajuniors6");
                }
                break;

            case R.id.chkBackground7:
                if (isChecked) {
                    chk7.setChecked(true);
                    editor.putString("backgroundKeyboard", "bgbocajuniors7");
                }
                break;

            case R.id.chkBackground8:
                if (isChecked) {
                    chk8.setChecked(true);
                    editor.putString("backgroundKeyboard", "bgbocajuniors8");
                }
                break;

            case R.id.chkBackground9:
                if (isChecked) {
                    chk9.setChecked(true);
                    editor.putString("backgroundKeyboard", "bgbocajuniors9");
                }
                break;

            case R.id.chkBackground10:
                if (isChecked) {
                    chk10.setChecked(true);
                    editor.putString("backgroundKeyboard", "bgbocajuniors10");
                }
                break;

            case R.id.chkBackground11:
                if (isChecked) {
                    chk11.setChecked(true);
                    editor.putString("backgroundKeyboard", "bgbocajuniors11");
                }
                break;

            // A view whose id matches none of the twelve cases falls out of the switch with all
            // boxes cleared and no value put.
            case R.id.chkBackground12:
                if (isChecked) {
                    chk12.setChecked(true);
                    editor.putString("backgroundKeyboard", "bgbocajuniors12");
                }
                break;
        }
        // Guardo los cambios.
        editor.commit();
    }

}
