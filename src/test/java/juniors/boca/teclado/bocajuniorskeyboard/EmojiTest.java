/*
 * Drives a bound KeyboardIME into its emoji pages and checks what they show: which page opens, how
 * category keys and swipes move between pages, how an emoji key commits its character and how
 * delete removes it. Every test starts from openEmojis, which binds a fresh text field and presses
 * the emoji key, so each one begins on the first emoji page.
 */
package juniors.boca.teclado.bocajuniorskeyboard;

import static juniors.boca.teclado.bocajuniorskeyboard.KeyboardIMETest.assertShows;
import static juniors.boca.teclado.bocajuniorskeyboard.KeyboardIMETest.resId;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.inputmethodservice.Keyboard;
import android.preference.PreferenceManager;
import android.text.InputType;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The emoji pages (job 7). */
@RunWith(RobolectricTestRunner.class)
public class EmojiTest {

    /**
     * Binds a plain text field, whose letters layout carries the emoji key, and presses code -10
     * to open the first emoji page.
     */
    private static KeyboardRunner.Bound openEmojis() throws Exception {
        KeyboardRunner.Bound bound = KeyboardRunner.bind(InputType.TYPE_CLASS_TEXT);
        bound.press("-10");
        return bound;
    }

    @Test
    public void theEmojiKeyOpensTheFirstPageAndBackReturns() throws Exception {
        // A background is stored first so the test can see the emoji page swap in its own
        // background and the way back restore the stored one.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("backgroundKeyboard", "bgbocajuniors3").commit();
        KeyboardRunner.Bound bound = openEmojis();
        assertShows(bound, "KeyboardEMOJIS_em4");
        assertEquals(R.drawable.bgbocajuniors5, resId(bound.view.getBackground()));
        assertFalse(bound.view.isPreviewEnabled());

        // A swipe to another page comes before -11, so the letters must come back from any emoji
        // page, not only the first.
        bound.press("swipeLeft", "-11");
        assertShows(bound, "KeyboardABC_Latin_Emojis");
        assertEquals(R.drawable.bgbocajuniors3, resId(bound.view.getBackground()));
        assertTrue(bound.view.isPreviewEnabled());
    }

    @Test
    public void eachCategoryKeyOpensItsGroup() throws Exception {
        KeyboardRunner.Bound bound = openEmojis();
        String[] pages = {"em4", "f1", "t1", "z1", "a1", "e1", "d1"};
        // Category codes run from 111111 upward, one per page in this array's order: 111111 shows
        // em4 and 111116 shows d1.
        for (int i = 0; i < pages.length; i++) {
            bound.press(String.valueOf(111111 + i));
            assertShows(bound, "KeyboardEMOJIS_" + pages[i]);
        }
    }

    @Test
    public void anEmojiKeyCommitsItsEmojiAndDeleteRemovesItWhole() throws Exception {
        KeyboardRunner.Bound bound = openEmojis();
        // Key 7 of the first emoji page; its label is two chars, a surrogate pair, so one delete
        // must remove both to leave "A".
        Keyboard.Key emoji = bound.view.getKeyboard().getKeys().get(7);
        bound.press("97", String.valueOf(emoji.codes[0]));
        assertEquals("A" + emoji.label, bound.field.getText().toString());
        assertEquals(2, emoji.label.length());
        bound.press("-5");
        assertEquals("A", bound.field.getText().toString());
    }

    @Test
    public void swipesStepThroughAllThirtyPagesOfLabelledEmojisAndWrap() throws Exception {
        KeyboardRunner.Bound bound = openEmojis();
        Keyboard first = bound.view.getKeyboard();
        Set<Keyboard> pages = Collections.newSetFromMap(new IdentityHashMap<>());
        // Thirty left swipes from the first page must visit thirty distinct pages and land back on
        // the first; the identity set counts Keyboard objects, not equal ones.
        for (int i = 0; i < 30; i++) {
            bound.press("swipeLeft");
            pages.add(bound.view.getKeyboard());
            for (Keyboard.Key key : bound.view.getKeyboard().getKeys()) {
                // Codes between 100000 and 111111 are emoji code points, so each label must be the
                // character built from its code; category codes start at 111111 and are skipped.
                if (key.codes[0] > 100000 && key.codes[0] < 111111) {
                    assertEquals(new String(Character.toChars(key.codes[0])), key.label);
                }
            }
            if (i == 0) {
                assertShows(bound, "KeyboardEMOJIS_em5");
            }
        }
        assertEquals(30, pages.size());
        assertSame(first, bound.view.getKeyboard());
        // A right swipe from the first page wraps to the last page, d8.
        bound.press("swipeRight");
        assertShows(bound, "KeyboardEMOJIS_d8");
        bound.press("swipeLeft");
        assertSame(first, bound.view.getKeyboard());
    }
}
