/*
 * Checks the settings screen's boxes and picker entries, then drives each picker activity and
 * binds a keyboard to confirm the stored choice reaches what it shows. pick serves all three
 * pickers: it checks the default box with nothing stored, stores a value, reopens and checks that
 * value's box, unchecks it, then checks another box. assertChecked demands that exactly the given
 * box be checked, or none when given 0, which no resource id equals.
 */
package juniors.boca.teclado.bocajuniorskeyboard;

import static juniors.boca.teclado.bocajuniorskeyboard.KeyboardIMETest.keyBackground;
import static juniors.boca.teclado.bocajuniorskeyboard.KeyboardIMETest.resId;
import static juniors.boca.teclado.bocajuniorskeyboard.KeyboardIMETest.spaceIcon;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.widget.CheckBox;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The settings screen and the three pickers (jobs 11 to 14), and what the keyboard then shows. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * These are the default preferences the service reads, so values the pickers store reach the
     * later bind.
     */
    private final SharedPreferences prefs =
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    @Test
    public void theSettingsScreenHoldsTheBoxesAndOpensThePickers() {
        ImePreferences settings = Robolectric.buildActivity(ImePreferences.class).setup().get();
        String[] boxes = {"keySounds", "keyVibrate", "keyEmojis", "firstLetterIsCapital"};
        // Defaults follow the box order: sounds off, while vibrate, emojis and capitals are on.
        boolean[] defaults = {false, true, true, true};
        for (int i = 0; i < boxes.length; i++) {
            CheckBoxPreference box = (CheckBoxPreference) settings.findPreference(boxes[i]);
            assertEquals(boxes[i], defaults[i], box.isChecked());
        }
        Class<?>[] pickers = {BackgroundSelectorActivity.class, IconSelectorActivity.class, KeysSelectorActivity.class};
        String[] entries = {"background", "icon", "keys"};
        for (int i = 0; i < entries.length; i++) {
            Preference entry = settings.findPreference(entries[i]);
            // Each entry's intent must name its picker class and resolve to an activity the
            // package declares.
            assertEquals(pickers[i].getName(), entry.getIntent().getComponent().getClassName());
            assertNotNull(settings.getPackageManager().resolveActivity(entry.getIntent(), 0));
        }
    }

    /**
     * Opens the picker with no stored value, then with one; unchecking the checked box stores
     * nothing, and checking another stores its value and leaves it alone checked.
     */
    private void pick(Class<? extends Activity> picker, String key, int[] boxes, int defaultBox,
            String stored, int storedBox, String clicked, int clickedBox) {
        // The first open has nothing stored, so the default box must be the checked one.
        assertChecked(Robolectric.buildActivity(picker).setup().get(), boxes, defaultBox);
        prefs.edit().putString(key, stored).commit();
        Activity activity = Robolectric.buildActivity(picker).setup().get();
        assertChecked(activity, boxes, storedBox);

        // Clicking the stored, checked box leaves no box checked while the stored value stays.
        activity.findViewById(storedBox).performClick();
        assertChecked(activity, boxes, 0);
        assertEquals(stored, prefs.getString(key, null));
        // The new value replaces the stored one, and the earlier box stays unchecked.
        activity.findViewById(clickedBox).performClick();
        assertChecked(activity, boxes, clickedBox);
        assertEquals(clicked, prefs.getString(key, null));
    }

    private static void assertChecked(Activity activity, int[] boxes, int checkedBox) {
        for (int box : boxes) {
            // The box's entry name serves as the message, so a failure names the box.
            assertEquals(activity.getResources().getResourceEntryName(box), box == checkedBox,
                    ((CheckBox) activity.findViewById(box)).isChecked());
        }
    }

    @Test
    public void theBackgroundPickerStoresWhatTheKeyboardShows() throws Exception {
        int[] boxes = {R.id.chkBackground1, R.id.chkBackground2, R.id.chkBackground3, R.id.chkBackground4,
                R.id.chkBackground5, R.id.chkBackground6, R.id.chkBackground7, R.id.chkBackground8,
                R.id.chkBackground9, R.id.chkBackground10, R.id.chkBackground11, R.id.chkBackground12};
        // The default box is chkBackground8; bgbocajuniors12 checks box 12 and bgbocajuniors10 box
        // 10, so names map to boxes by number.
        pick(BackgroundSelectorActivity.class, "backgroundKeyboard", boxes, R.id.chkBackground8,
                "bgbocajuniors12", R.id.chkBackground12, "bgbocajuniors10", R.id.chkBackground10);
        KeyboardRunner.Bound bound = KeyboardRunner.bind(InputType.TYPE_CLASS_TEXT);
        assertEquals(R.drawable.bgbocajuniors10, resId(bound.view.getBackground()));
    }

    @Test
    public void theIconPickerStoresWhatTheNumbersKeypadShows() throws Exception {
        int[] boxes = {R.id.chkCalleri_yellow, R.id.chkCalleri_black, R.id.chkCalleri_blue, R.id.chkCalleri_white,
                R.id.chkCalleri_bly, R.id.chkCalleri_bw, R.id.chkCalleri_by, R.id.chkCalleri_wb,
                R.id.chkCalleri_wbl, R.id.chkCalleri_wy};
        // Stored codes such as wy and by check chkCalleri_wy and chkCalleri_by, and bw is the
        // default box.
        pick(IconSelectorActivity.class, "iconKeyboard", boxes, R.id.chkCalleri_bw,
                "wy", R.id.chkCalleri_wy, "by", R.id.chkCalleri_by);
        KeyboardRunner.Bound bound = KeyboardRunner.bind(InputType.TYPE_CLASS_NUMBER);
        assertEquals(R.drawable.calleri_by, spaceIcon(bound.view.getKeyboard()));
    }

    @Test
    public void theKeysPickerStoresWhatTheKeyboardShows() throws Exception {
        int[] boxes = {R.id.chkKey, R.id.chkKey_transparent, R.id.chkKey_white_transparent,
                R.id.chkKey_yellow_transparent, R.id.chkKey_blue_transparent};
        // keyFlag maps to the plain chkKey box and keyBlueTransparent to chkKey_blue_transparent,
        // which the bound view draws with key_blue_transparent.
        pick(KeysSelectorActivity.class, "keysKeyboard", boxes, R.id.chkKey_transparent,
                "keyFlag", R.id.chkKey, "keyBlueTransparent", R.id.chkKey_blue_transparent);
        KeyboardRunner.Bound bound = KeyboardRunner.bind(InputType.TYPE_CLASS_TEXT);
        assertEquals(R.drawable.key_blue_transparent, keyBackground(bound.view));
    }
}
