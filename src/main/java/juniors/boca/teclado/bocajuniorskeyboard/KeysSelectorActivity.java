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
 * Screen that picks the key style. The choice is kept under "keysKeyboard".
 */
public class KeysSelectorActivity extends Activity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they return null and
        // setChecked throws.
        setContentView(R.layout.activity_keys_selector);
        // Esto es para establecer que la orientación sea Portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Obtengo el estilo de las teclas que se seleccionó el mismo.
        SharedPreferences sharedpref = PreferenceManager.getDefaultSharedPreferences(this);
        // With no stored value, the screen opens with the transparent box checked.
        String bgKeys = sharedpref.getString("keysKeyboard", "keyTransparent");

        // Obtengo el checkbox de la pantalla.
        CheckBox chk;
        // Actualizo en función del seleccionado.
        if (bgKeys.equals("keyFlag")) {
            chk = (CheckBox) findViewById(R.id.chkKey);
        } else if (bgKeys.equals("keyTransparent")) {
            chk = (CheckBox) findViewById(R.id.chkKey_transparent);
        } else if (bgKeys.equals("keyWhiteTransparent")) {
            chk = (CheckBox) findViewById(R.id.chkKey_white_transparent);
        } else if (bgKeys.equals("keyYellowTransparent")) {
            chk = (CheckBox) findViewById(R.id.chkKey_yellow_transparent);
        } else if (bgKeys.equals("keyBlueTransparent")) {
            chk = (CheckBox) findViewById(R.id.chkKey_blue_transparent);
        } else { // default / por defecto
            // Only reached for an unknown stored string. It checks chkKey, whose value is
            // "keyFlag", not the transparent default used for a missing key.
            chk = (CheckBox) findViewById(R.id.chkKey);
        }

        // Seteo el checkbox.
        chk.setChecked(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so no menu entries are added.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed and does nothing.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    // CHECKBOXS.

    /**
     * El siguiente método es para validar los checkboxs de las teclas.
     * Este método es invocado desde los checkboxs; desmarca todos, vuelve a marcar el
     * checkbox clickeado si quedó marcado y guarda su valor en las SharedPreferences.
     * @param v el checkbox clickeado.
     */
    public void validateCheckboxs(View v) {
        // Descargo las SharedPreferences.
        SharedPreferences sharedpref = PreferenceManager.getDefaultSharedPreferences(this);
        // Nothing put on this editor is saved until the commit at the end.
        SharedPreferences.Editor editor = sharedpref.edit();

        // Obtengo si el checkbox esta checkeado o no.
        boolean isChecked = ((CheckBox) v).isChecked();

        // Obtengo los checkboxs.
        final CheckBox chkTransparent = (CheckBox) findViewById(R.id.chkKey_transparent);
        final CheckBox chkWhiteTransparent = (CheckBox) findViewById(R.id.chkKey_white_transparent);
        final CheckBox chkYellowTransparent = (CheckBox) findViewById(R.id.chkKey_yellow_transparent);
        final CheckBox chkBlueTransparent = (CheckBox) findViewById(R.id.chkKey_blue_transparent);
        // chkKey is the box that stores "keyFlag".
        final CheckBox chkFlag = (CheckBox) findViewById(R.id.chkKey);

        // isChecked was read above on purpose. This reset also unchecks v, so reading it
        // afterwards would always give false. Clearing all five keeps at most one checked.
        chkTransparent.setChecked(false);
        chkWhiteTransparent.setChecked(false);
        chkYellowTransparent.setChecked(false);
        chkBlueTransparent.setChecked(false);
        chkFlag.setChecked(false);

        // Seteo que checkbox fue clickeado.
        switch (v.getId()) {

            // Teclas.
            case R.id.chkKey_transparent:
                // If the user unchecked the current box, all five stay unchecked and nothing is
                // written. The previous value stays saved and is checked again on the next
                // onCreate.
                if (isChecked) {
                    chkTransparent.setChecked(true);
                    editor.putString("keysKeyboard", "keyTransparent");
                }
                break;

            case R.id.chkKey_white_transparent:
                if (isChecked) {
                    chkWhiteTransparent.setChecked(true);
                    editor.putString("keysKeyboard", "keyWhiteTransparent");
                }
                break;

            case R.id.chkKey_yellow_transparent:
                if (isChecked) {
                    chkYellowTransparent.setChecked(true);
                    editor.putString("keysKeyboard", "keyYellowTransparent");
                }
                break;

            case R.id.chkKey_blue_transparent:
                if (isChecked) {
                    chkBlueTransparent.setChecked(true);
                    editor.putString("keysKeyboard", "keyBlueTransparent");
                }
                break;

            case R.id.chkKey:
                if (isChecked) {
                    chkFlag.setChecked(true);
                    editor.putString("keysKeyboard", "keyFlag");
                }
                break;
        }
        // Guardo los cambios.
        editor.commit();
    }

}
