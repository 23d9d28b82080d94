package juniors.boca.teclado.bocajuniorskeyboard;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;

/**
 * Settings screen. The preference XML must define a CheckBoxPreference keyed "keyEmojis";
 * otherwise the lookup yields null, and below KitKat the calls on it throw.
 */
public class ImePreferences extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.ime_preferences);

		// Seteo el título de la ventana.
		setTitle(R.string.settings_name);

        // Esto es para establecer que la orientación sea Portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Accedo a la preferencia keyEmojis.
        CheckBoxPreference checkBoxPreference = (CheckBoxPreference) getPreferenceScreen().findPreference("keyEmojis");
        // Si se usa un API menor a 19.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // Seteo que no se seleccionó la opción, el checkbox.
            checkBoxPreference.setChecked(false);
            // Deshabilito la opción en las preferencias.
            checkBoxPreference.setEnabled(false);
            // Seteo una advertencia para el usuario en el summary del checkbox.
            checkBoxPreference.setSummary(R.string.version_warning_text);
        }
	}	
}
