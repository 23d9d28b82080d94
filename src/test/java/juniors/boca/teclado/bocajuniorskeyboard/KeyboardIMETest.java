/*
 * Checks a KeyboardIME bound through KeyboardRunner end to end: typing, the layout for each field
 * class and orientation, shift rules, delete, the done action, URI snippets, the look taken from
 * stored preferences, and vibration and the click sound. The static helpers read the service's
 * private fields by reflection and drawables' resource ids through Robolectric shadows, and
 * EmojiTest and SettingsTest import them. Preferences are written through the same default
 * SharedPreferences the service reads, so a change shows on the next bind or, for vibration, on
 * the next press.
 */
package juniors.boca.teclado.bocajuniorskeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** KeyboardIME bound to a field as KeyboardRunner binds it (jobs 1 to 6, 8 to 10). */
@RunWith(RobolectricTestRunner.class)
public class KeyboardIMETest {
    private static final int TEXT = InputType.TYPE_CLASS_TEXT;
    /**
     * The URI variation bits are ORed onto the text class; this gives the URI layout, while TEXT
     * alone gives the letters.
     */
    private static final int URI = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI;
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

    /** A private field of the service, such as one of its keyboards. */
    static Object field(KeyboardIME ime, String name) throws Exception {
        // getDeclaredField sees only fields declared on KeyboardIME itself and throws
        // NoSuchFieldException for an absent name, which fails the test.
        Field field = KeyboardIME.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(ime);
    }

    /**
     * The keyboard name is both the private field's name and the failure message; assertSame
     * compares identity, so the view must show that exact Keyboard object, not an equal one.
     */
    static void assertShows(KeyboardRunner.Bound bound, String keyboard) throws Exception {
        assertSame(keyboard, field(bound.ime, keyboard), bound.view.getKeyboard());
    }

    static int resId(Drawable drawable) {
        // Robolectric's shadow records the resource id a drawable was created from, so tests
        // compare ids instead of drawable objects.
        return shadowOf(drawable).getCreatedFromResId();
    }

    /** The key background that the view's layout gives. */
    static int keyBackground(KeyboardView view) throws Exception {
        // KeyboardView keeps its key background in the private mKeyBackground, so it is read by
        // reflection.
        Field field = KeyboardView.class.getDeclaredField("mKeyBackground");
        field.setAccessible(true);
        return resId((Drawable) field.get(view));
    }

    /** The drawable of the numbers keypad's space key. */
    static int spaceIcon(Keyboard keyboard) {
        for (Keyboard.Key key : keyboard.getKeys()) {
            // Code 32 is the space character; the first key with it wins, and a keyboard without
            // one fails the test.
            if (key.codes[0] == 32) {
                return resId(key.icon);
            }
        }
        throw new AssertionError("no space key");
    }

    @Test
    public void typingHolaOnATextField() throws Exception {
        KeyboardRunner.Bound bound = KeyboardRunner.bind(TEXT);
        // These codes are h, o, l and a; the first comes out capital because the field starts
        // empty with shift on.
        bound.press("104", "111", "108", "97");
        assertEquals("Hola", bound.field.getText().toString());
    }

    @Test
    public void eachFieldClassGetsItsLayout() throws Exception {
        assertShows(KeyboardRunner.bind(TEXT), "KeyboardABC_Latin_Emojis");
        assertShows(KeyboardRunner.bind(URI), "KeyboardURI");
        assertShows(KeyboardRunner.bind(InputType.TYPE_CLASS_PHONE), "KeyboardNumbers");

        // With keyEmojis off, text fields get the letters layout without the emoji key;
        // iconKeyboard picks the numbers keypad's space icon, so wbl gives calleri_wbl.
        prefs.edit().putString("iconKeyboard", "wbl").putBoolean("keyEmojis", false).commit();
        KeyboardRunner.Bound number = KeyboardRunner.bind(InputType.TYPE_CLASS_NUMBER);
        assertShows(number, "KeyboardNumbers");
        assertEquals(R.drawable.calleri_wbl, spaceIcon(number.view.getKeyboard()));
        assertShows(KeyboardRunner.bind(TEXT), "KeyboardABC_Latin");
    }

    /** The symbols key takes the field's layout to its symbols page and back. */
    private static void assertToggles(int inputType, String layout, String symbols) throws Exception {
        KeyboardRunner.Bound bound = KeyboardRunner.bind(inputType);
        assertShows(bound, layout);
        // -2 is the symbols key; the second press must return the very same layout object.
        bound.press("-2");
        assertShows(bound, symbols);
        bound.press("-2");
        assertShows(bound, layout);
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeFieldsAndTheirSymbols() throws Exception {
        assertToggles(TEXT, "KeyboardABC_Latin_Landscape_Emojis", "KeyboardSymbols_Landscape");
        assertToggles(URI, "KeyboardURI_Landscape", "KeyboardSymbols_URI_Landscape");
    }

    @Test
    public void capitalsAfterAPeriodAndTheShiftLock() throws Exception {
        KeyboardRunner.Bound bound = KeyboardRunner.bind(TEXT);
        // Trace: h is capital at the start, the period and space re-arm shift so q becomes Q, the
        // first -1 locks capitals so a and b are A and B, and the second -1 releases it so c stays
        // lower and shift ends off.
        bound.press("104", "46", "32", "113", "-1", "97", "98", "-1", "99");
        assertEquals("H. QABc", bound.field.getText().toString());
        assertFalse(bound.view.getKeyboard().isShifted());

        // With firstLetterIsCapital off, neither the empty start nor the period capitalises.
        prefs.edit().putBoolean("firstLetterIsCapital", false).commit();
        KeyboardRunner.Bound lower = KeyboardRunner.bind(TEXT);
        lower.press("104", "46", "32", "113");
        assertEquals("h. q", lower.field.getText().toString());
    }

    @Test
    public void deleteRemovesTheSelectionACharOrAWholeEmoji() throws Exception {
        KeyboardRunner.Bound bound = KeyboardRunner.bind(TEXT);
        bound.field.setText("ab\uD83D\uDE00cd");
        // Selects the last two chars, cd, so the first delete removes the selection rather than
        // one char.
        bound.field.setSelection(4, 6);
        bound.press("-5");
        assertEquals("ab\uD83D\uDE00", bound.field.getText().toString());
        // With no selection, delete before the emoji removes both halves of its surrogate pair.
        bound.press("-5");
        assertEquals("ab", bound.field.getText().toString());
        // 99 types c and 20013 a non-Latin char, and each delete removes its one char; shift stays
        // off until the field is empty again, when it comes back on.
        bound.press("99", "-5");
        assertEquals("ab", bound.field.getText().toString());
        bound.press("20013", "-5");
        assertEquals("ab", bound.field.getText().toString());
        assertFalse(bound.view.getKeyboard().isShifted());
        bound.press("-5", "-5");
        assertEquals("", bound.field.getText().toString());
        assertTrue(bound.view.getKeyboard().isShifted());
    }

    @Test
    public void doneSendsGo() throws Exception {
        KeyboardRunner.Bound bound = KeyboardRunner.bind(TEXT);
        // A one-element array lets the lambda record the action id; -1 stays if no action fires.
        int[] action = {-1};
        bound.field.setOnEditorActionListener((view, actionId, event) -> {
            action[0] = actionId;
            return true;
        });
        // -4 is the done key, and the service sends IME_ACTION_GO to the field's editor action
        // listener.
        bound.press("-4");
        assertEquals(EditorInfo.IME_ACTION_GO, action[0]);
    }

    @Test
    public void theSymbolsKeyTogglesEachPair() throws Exception {
        assertToggles(TEXT, "KeyboardABC_Latin_Emojis", "KeyboardSymbols");
        assertToggles(InputType.TYPE_CLASS_NUMBER, "KeyboardNumbers", "KeyboardSymbols_Numbers");
        assertToggles(URI, "KeyboardURI", "KeyboardSymbols_URI");
    }

    @Test
    public void uriSnippetsLeaveTheCursorRightAfterThem() throws Exception {
        KeyboardRunner.Bound bound = KeyboardRunner.bind(URI);
        bound.field.setText("ab");
        bound.field.setSelection(1);
        bound.press("-2", "3");
        assertEquals("a.comb", bound.field.getText().toString());
        assertEquals(5, bound.field.getSelectionStart());
        bound.press("1", "10");
        assertEquals("a.comhttp://.hotmailb", bound.field.getText().toString());
        assertEquals(20, bound.field.getSelectionStart());
    }

    @Test
    public void theLookFallsBackForUnknownChoices() throws Exception {
        KeyboardRunner.Bound defaults = KeyboardRunner.bind(InputType.TYPE_CLASS_NUMBER);
        // With nothing stored the look is bgbocajuniors8, calleri_bw and key_transparent; unknown
        // names stored below fall back to other images, bgbocajuniors1, calleri_bly and key_flag,
        // so the fallback differs from the default.
        assertEquals(R.drawable.bgbocajuniors8, resId(defaults.view.getBackground()));
        assertEquals(R.drawable.calleri_bw, spaceIcon(defaults.view.getKeyboard()));
        assertEquals(R.drawable.key_transparent, keyBackground(defaults.view));

        prefs.edit().putString("backgroundKeyboard", "x").putString("iconKeyboard", "x")
                .putString("keysKeyboard", "x").commit();
        KeyboardRunner.Bound unknown = KeyboardRunner.bind(InputType.TYPE_CLASS_NUMBER);
        assertEquals(R.drawable.bgbocajuniors1, resId(unknown.view.getBackground()));
        assertEquals(R.drawable.calleri_bly, spaceIcon(unknown.view.getKeyboard()));
        assertEquals(R.drawable.key_flag, keyBackground(unknown.view));
    }

    @Test
    public void leavingAFieldReturnsToTheLetters() throws Exception {
        KeyboardRunner.Bound bound = KeyboardRunner.bind(InputType.TYPE_CLASS_NUMBER);
        // Finishing input resets the service's current keyboard to the emoji letters layout, even
        // though the numbers keypad was showing.
        bound.ime.onFinishInput();
        assertSame(field(bound.ime, "KeyboardABC_Latin_Emojis"), field(bound.ime, "keyboard"));
    }

    @Test
    public void keysVibrateWhileKeyVibrateIsOn() throws Exception {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        KeyboardRunner.Bound bound = KeyboardRunner.bind(TEXT);
        bound.press("97");
        // A press vibrates for 30 ms while keyVibrate is on, its default; reset clears the shadow
        // so the next check sees only the next press.
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(30, shadowOf(vibrator).getMilliseconds());

        shadowOf(vibrator).reset();
        prefs.edit().putBoolean("keyVibrate", false).commit();
        bound.press("98");
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void theClickPlaysWhileKeySoundsIsOnAfterTheFirstStart() throws Exception {
        // keySounds set true before the first bind does not survive it: the bind reads it back as
        // false, and a press creates no MediaPlayer.
        prefs.edit().putBoolean("keySounds", true).commit();
        KeyboardRunner.Bound bound = KeyboardRunner.bind(TEXT);
        assertFalse(prefs.getBoolean("keySounds", true));
        bound.press("97");
        assertEquals(null, field(bound.ime, "mp"));

        // The host's part: media info for the click's data source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                + context.getPackageName() + "/" + R.raw.footballkick), new ShadowMediaPlayer.MediaInfo(100, 0));
        // Set again after that first bind, keySounds stays on for the next bind, so a press
        // creates the player mp and starts it.
        prefs.edit().putBoolean("keySounds", true).commit();
        KeyboardRunner.Bound again = KeyboardRunner.bind(TEXT);
        assertTrue(prefs.getBoolean("keySounds", false));
        again.press("97");
        MediaPlayer player = (MediaPlayer) field(again.ime, "mp");
        assertNotNull(player);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
    }
}
