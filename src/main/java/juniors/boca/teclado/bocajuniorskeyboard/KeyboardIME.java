/*
 * Implements a soft keyboard as an input method service that also receives its own key events.
 * onInitializeInterface builds every layout once, onStartInput picks one by the editor's input
 * class, orientation and the emoji preference, onCreateInputView inflates the view kv in the
 * chosen key style, and onStartInputView applies the auto-capital state, background and layout.
 * onKey then handles each key against the shared fields keyboard, caps and keepCapitalLetter: it
 * switches layouts, commits text and re-evaluates shift after each key. Swipes page through the
 * emoji layouts in a fixed cycle, and onFinishInput resets the tracked layout to the letters for
 * the next field.
 */
package juniors.boca.teclado.bocajuniorskeyboard;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

/**
 * Setting a layout changes only what the view shows. Calls to setKeyboard in onKey and in the
 * emoji pagers are each followed by setOnKeyboardActionListener(this), so the view keeps reporting
 * keys to this service.
 */
public class KeyboardIME extends InputMethodService implements KeyboardView.OnKeyboardActionListener {
    //Create class attributes
    private KeyboardView kv;
    /**
     * The layout this service treats as current; it is used to choose behaviour in onKey. Emoji
     * swipes change only the view's layout, so while the user pages through emojis this keeps the
     * page that was opened by a key.
     */
    private Keyboard keyboard;
    /**
     * Player for the most recent key click; each press creates a new player and overwrites this
     * reference.
     */
    private MediaPlayer mp;

    /**
     * Letter layouts for URI, web-edit and e-mail fields, in portrait and landscape; onStartInput
     * chooses them.
     */
    private Keyboard KeyboardURI;
    private Keyboard KeyboardURI_Landscape;

    /**
     * Plain and emoji-key letter layouts in both orientations; the keyEmojis preference picks
     * between the two pairs.
     */
    private Keyboard KeyboardABC_Latin;
    private Keyboard KeyboardABC_Latin_Landscape;
    private Keyboard KeyboardABC_Latin_Emojis;
    private Keyboard KeyboardABC_Latin_Landscape_Emojis;

    /**
     * Emoji pages grouped by name prefix, thirty in all. Swipes cycle through every page, and
     * codes 111111 to 111117 jump to the first page of a group.
     */
    private Keyboard KeyboardEMOJIS_e1;
    private Keyboard KeyboardEMOJIS_e2;
    private Keyboard KeyboardEMOJIS_e3;
    private Keyboard KeyboardEMOJIS_e4;
    private Keyboard KeyboardEMOJIS_a1;
    private Keyboard KeyboardEMOJIS_a2;
    private Keyboard KeyboardEMOJIS_a3;
    private Keyboard KeyboardEMOJIS_a4;
    private Keyboard KeyboardEMOJIS_em1;
    private Keyboard KeyboardEMOJIS_em2;
    private Keyboard KeyboardEMOJIS_em3;
    private Keyboard KeyboardEMOJIS_em4;
    private Keyboard KeyboardEMOJIS_em5;
    private Keyboard KeyboardEMOJIS_f1;
    private Keyboard KeyboardEMOJIS_f2;
    private Keyboard KeyboardEMOJIS_f3;
    private Keyboard KeyboardEMOJIS_t1;
    private Keyboard KeyboardEMOJIS_t2;
    private Keyboard KeyboardEMOJIS_t3;
    private Keyboard KeyboardEMOJIS_z1;
    private Keyboard KeyboardEMOJIS_z2;
    private Keyboard KeyboardEMOJIS_z3;
    private Keyboard KeyboardEMOJIS_d1;
    private Keyboard KeyboardEMOJIS_d2;
    private Keyboard KeyboardEMOJIS_d3;
    private Keyboard KeyboardEMOJIS_d4;
    private Keyboard KeyboardEMOJIS_d5;
    private Keyboard KeyboardEMOJIS_d6;
    private Keyboard KeyboardEMOJIS_d7;
    private Keyboard KeyboardEMOJIS_d8;

    /**
     * Symbol pages, each paired with a letter layout of the same orientation; MODE_CHANGE toggles
     * between the two.
     */
    private Keyboard KeyboardSymbols;
    private Keyboard KeyboardSymbols_Landscape;
    private Keyboard KeyboardSymbols_URI;
    private Keyboard KeyboardSymbols_URI_Landscape;

    /**
     * Digit layout, rebuilt from the iconKeyboard preference, and its own symbol page; MODE_CHANGE
     * toggles between them.
     */
    private Keyboard KeyboardSymbols_Numbers;
    private Keyboard KeyboardNumbers;

    /**
     * Whether the next letter is upper-cased; every change to it also updates the layout's shifted
     * state, so the keys show the same case.
     */
    private boolean caps = false;
    /**
     * Set by the shift key to the new caps value. On the main layouts it keeps caps on after each
     * typed character until shift is pressed again, and auto-capitalisation can still turn caps on
     * while it is false.
     */
    private boolean keepCapitalLetter = false;


    /**
     * Builds every layout once from its XML resource. Later code tells layouts apart by comparing
     * these instances, so the current layout must always be one of the objects held in these
     * fields.
     */
    @Override
    public void onInitializeInterface() {//Called by the framework when your view for creating input needs to be generated.
        //Load apps style keyboard layout
        KeyboardURI = new Keyboard(this, R.xml.uri_upgrade_latin);
        KeyboardURI_Landscape = new Keyboard(this, R.xml.uri_upgrade_latin_landscape);
        KeyboardSymbols_URI = new Keyboard(this, R.xml.symbols_uri);
        KeyboardSymbols_URI_Landscape = new Keyboard(this, R.xml.symbols_uri_landscape);

        KeyboardABC_Latin = new Keyboard(this, R.xml.qwerty_upgrade_latin);
        KeyboardABC_Latin_Landscape = new Keyboard(this, R.xml.qwerty_upgrade_latin_landscape);

        KeyboardSymbols = new Keyboard(this, R.xml.symbols);
        KeyboardSymbols_Landscape = new Keyboard(this, R.xml.symbols_landscape);

        KeyboardABC_Latin_Emojis = new Keyboard(this, R.xml.qwerty_upgrade_latin_emoji);
        KeyboardABC_Latin_Landscape_Emojis = new Keyboard(this, R.xml.qwerty_upgrade_latin_landscape_emoji);

        KeyboardEMOJIS_e1 = new Keyboard(this, R.xml.emoji_e1);
        KeyboardEMOJIS_e2 = new Keyboard(this, R.xml.emoji_e2);
        KeyboardEMOJIS_e3 = new Keyboard(this, R.xml.emoji_e3);
        KeyboardEMOJIS_e4 = new Keyboard(this, R.xml.emoji_e4);

        KeyboardEMOJIS_a1 = new Keyboard(this, R.xml.emoji_a1);
        KeyboardEMOJIS_a2 = new Keyboard(this, R.xml.emoji_a2);
        KeyboardEMOJIS_a3 = new Keyboard(this, R.xml.emoji_a3);
        KeyboardEMOJIS_a4 = new Keyboard(this, R.xml.emoji_a4);

        KeyboardEMOJIS_em1 = new Keyboard(this, R.xml.emoji_em1);
        KeyboardEMOJIS_em2 = new Keyboard(this, R.xml.emoji_em2);
        KeyboardEMOJIS_em3 = new Keyboard(this, R.xml.emoji_em3);
        KeyboardEMOJIS_em4 = new Keyboard(this, R.xml.emoji_em4);
        KeyboardEMOJIS_em5 = new Keyboard(this, R.xml.emoji_em5);

        KeyboardEMOJIS_f1 = new Keyboard(this, R.xml.emoji_f1);
        KeyboardEMOJIS_f2 = new Keyboard(this, R.xml.emoji_f2);
        KeyboardEMOJIS_f3 = new Keyboard(this, R.xml.emoji_f3);

        KeyboardEMOJIS_t1 = new Keyboard(this, R.xml.emoji_t1);
        KeyboardEMOJIS_t2 = new Keyboard(this, R.xml.emoji_t2);
        KeyboardEMOJIS_t3 = new Keyboard(this, R.xml.emoji_t3);

        KeyboardEMOJIS_z1 = new Keyboard(this, R.xml.emoji_z1);
        KeyboardEMOJIS_z2 = new Keyboard(this, R.xml.emoji_z2);
        KeyboardEMOJIS_z3 = new Keyboard(this, R.xml.emoji_z3);

        KeyboardEMOJIS_d1 = new Keyboard(this, R.xml.emoji_d1);
        KeyboardEMOJIS_d2 = new Keyboard(this, R.xml.emoji_d2);
        KeyboardEMOJIS_d3 = new Keyboard(this, R.xml.emoji_d3);
        KeyboardEMOJIS_d4 = new Keyboard(this, R.xml.emoji_d4);
        KeyboardEMOJIS_d5 = new Keyboard(this, R.xml.emoji_d5);
        KeyboardEMOJIS_d6 = new Keyboard(this, R.xml.emoji_d6);
        KeyboardEMOJIS_d7 = new Keyboard(this, R.xml.emoji_d7);
        KeyboardEMOJIS_d8 = new Keyboard(this, R.xml.emoji_d8);


        // onStartInput rebuilds KeyboardNumbers from the same "iconKeyboard" preference each time
        // input starts, so a newer choice replaces the layout built here.
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(KeyboardIME.this);
        // A missing preference reads as bw. A stored value that matches no branch below falls
        // through to the bly layout instead.
        String bgIcons  = sharedPref.getString("iconKeyboard", "bw");
        if (bgIcons.equals("yellow")) {
            KeyboardNumbers = new Keyboard(this, R.xml.numbers_yellow);
        }
        else if (bgIcons.equals("black")) {
            KeyboardNumbers = new Keyboard(this, R.xml.numbers_black);
        }
        else if (bgIcons.equals("blue")) {
            KeyboardNumbers = new Keyboard(this, R.xml.numbers_blue);
        }
        else if (bgIcons.equals("white")) {
            KeyboardNumbers = new Keyboard(this, R.xml.numbers_white);
        }
        else if (bgIcons.equals("bly")) {
            KeyboardNumbers = new Keyboard(this, R.xml.numbers_bly);
        }
        else if (bgIcons.equals("bw")) {
            KeyboardNumbers = new Keyboard(this, R.xml.numbers_bw);
        }
        else if (bgIcons.equals("by")) {
            KeyboardNumbers = new Keyboard(this, R.xml.numbers_by);
        }
        else if (bgIcons.equals("wb")) {
            KeyboardNumbers = new Keyboard(this, R.xml.numbers_wb);
        }
        else if (bgIcons.equals("wbl")) {
            KeyboardNumbers = new Keyboard(this, R.xml.numbers_wbl);
        }
        else if (bgIcons.equals("wy")) {
            KeyboardNumbers = new Keyboard(this, R.xml.numbers_wy);
        }
        else {
            KeyboardNumbers = new Keyboard(this, R.xml.numbers_bly);
        }

        KeyboardSymbols_Numbers = new Keyboard(this, R.xml.symbols_numbers);

    }

    /**
     * Shows the layout that follows the view's current one in the given cycle, wrapping at the
     * end. If the current layout is not in the array, j stays 0 and index 1 is shown. Example with
     * 30 pages: current at 29 gives j+1 = 30, which is not below the length, so index 0 is shown.
     * With a one-element array, index 0 is shown again.
     */
    public void changeEmojiKeyboard(Keyboard[] emojiKeyboard) {
        int j = 0;
        for(int i = 0; i < emojiKeyboard.length; i++) {
            // Compares by reference with the view's layout, not the tracked field, so paging
            // continues from whichever page is on screen.
            if(emojiKeyboard[i] == kv.getKeyboard()) {
                j = i;
                break;
            }
        }
        if(j+1 >= emojiKeyboard.length) {
            kv.setKeyboard(emojiKeyboard[0]);
        }
        else {
            kv.setKeyboard(emojiKeyboard[j+1]);
        }
        kv.setOnKeyboardActionListener(this);
    }

    /**
     * Mirror of changeEmojiKeyboard that steps backward and wraps to the last element. It scans
     * from the end, and if the current layout is absent j stays at length-1, so index length-2 is
     * shown. With 30 pages, current at index 0 gives j-1 = -1, so index 29 is shown.
     */
    public void changeEmojiKeyboardReverse(Keyboard[] emojiKeyboard) {
        int j = emojiKeyboard.length-1;
        for(int i = emojiKeyboard.length-1; i >= 0; i--) {
            if(emojiKeyboard[i] == kv.getKeyboard()) {
                j = i;
                break;
            }
        }
        if(j-1 < 0) {
            kv.setKeyboard(emojiKeyboard[emojiKeyboard.length-1]);
        }
        else {
            kv.setKeyboard(emojiKeyboard[j-1]);
        }
        kv.setOnKeyboardActionListener(this);
    }

    /**
     * Preferences are read on every press, so a change to sounds, vibration, the emoji key or
     * auto-capitalisation applies from the next key. Feedback runs first. The key is then
     * dispatched by the tracked layout: the URI symbol pages have their own table, and every other
     * layout shares the second switch.
     */
    @Override
    public void onKey(int primaryCode, int[] keyCodes) {//Called when the user presses a key. This is sent before the onKeyUp(int, KeyEvent) method.
        InputConnection ic = getCurrentInputConnection();
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(KeyboardIME.this);
        // Defaults when unset: sounds off, vibration on, emoji key on, auto-capitals on.
        boolean keySounds = sharedPref.getBoolean("keySounds", false);
        boolean keyVibrate = sharedPref.getBoolean("keyVibrate", true);
        boolean keyEmojis = sharedPref.getBoolean("keyEmojis", true);
        boolean firstLetterIsCapital = sharedPref.getBoolean("firstLetterIsCapital",true);

        if (keyVibrate) {
            Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            // Vibrates for 30 milliseconds on each key press.
            v.vibrate(30);
        }

        if (keySounds) {
            playClick(primaryCode);
        }

        // Compares by reference against the two URI symbol pages. keepCapitalLetter is cleared on
        // every key here, so shift on these pages upper-cases only the next letter.
        if (keyboard == KeyboardSymbols_URI || keyboard == KeyboardSymbols_URI_Landscape) {
            keepCapitalLetter = false;
            switch (primaryCode) {
                // Codes 1 to 10 commit fixed web fragments instead of single characters.
                case 1 :
                    // The second argument of commitText is the new cursor position relative to the
                    // inserted text; 1 leaves the cursor right after it.
                    ic.commitText("http://", 1);
                    break;
                case 2 :
                    ic.commitText("www.", 1);
                    break;
                case 3 :
                    ic.commitText(".com", 1);
                    break;
                case 4 :
                    ic.commitText(".ar", 1);
                    break;
                case 5 :
                    ic.commitText(".net", 1);
                    break;
                case 6 :
                    ic.commitText("https://", 1);
                    break;
                case 7 :
                    ic.commitText(".gov", 1);
                    break;
                case 8 :
                    ic.commitText(".edu", 1);
                    break;
                case 9 :
                    ic.commitText(".gmail", 1);
                    break;
                case 10:
                    ic.commitText(".hotmail", 1);
                    break;
                // Shift toggles caps and stores the new value in keepCapitalLetter. It also
                // updates the layout's shifted flag and redraws all keys so they show the new
                // case.
                case Keyboard.KEYCODE_SHIFT://Case shift
                    caps = !caps;
                    keepCapitalLetter = caps;
                    keyboard.setShifted(caps);
                    kv.invalidateAllKeys();
                    break;
                case Keyboard.KEYCODE_DELETE : //Case delete
                    // A non-empty selection is replaced by empty text, which deletes it in one
                    // step. Otherwise one char before the cursor is removed.
                    if (ic.getSelectedText(0) != null && ic.getSelectedText(0).toString().length() > 0) {
                        ic.commitText("", 1);
                    }
                    else {
                        ic.deleteSurroundingText(1, 0);
                    }
                    // After the deletion caps is turned on if the remaining text calls for a
                    // capital or caps was already on; it goes off only when both are false.
                    // Example: deleting back to an empty field with auto-capitals enabled turns
                    // caps on.
                    if ((firstLetterIsCapital && hasToBeCapitalLetter(ic)) || caps) {
                        keyboard.setShifted(true);
                        caps = true;
                        kv.invalidateAllKeys();
                    }
                    else {
                        keyboard.setShifted(false);
                        caps = false;
                        kv.invalidateAllKeys();
                    }
                    break;
                case Keyboard.KEYCODE_DONE :
                    // Done sends the Go editor action to the field instead of committing a
                    // newline.
                    ic.performEditorAction(EditorInfo.IME_ACTION_GO);
                    break;
                case Keyboard.KEYCODE_MODE_CHANGE: //Case symbols
                    // Goes back to the URI letter page of the same orientation and shows it again.
                    if (keyboard.equals(KeyboardSymbols_URI)) {
                        keyboard = KeyboardURI;
                    }
                    if (keyboard.equals(KeyboardSymbols_URI_Landscape)) {
                        keyboard = KeyboardURI_Landscape;
                    }
                    kv.setKeyboard(keyboard);
                    kv.setOnKeyboardActionListener(this);
                    break;
                default:
                    // The key code is used as the character itself; a letter is upper-cased while
                    // caps is on.
                    char code = (char) primaryCode;
                    if (Character.isLetter(code) && caps) {
                        code = Character.toUpperCase(code);
                    }
                    ic.commitText(String.valueOf(code), 1);
                    // After committing, caps follows auto-capitalisation first and
                    // keepCapitalLetter second. Because keepCapitalLetter was cleared at the start
                    // of this branch, caps goes off here unless the text now needs a capital.
                    if ((firstLetterIsCapital && hasToBeCapitalLetter(ic))) {
                        keyboard.setShifted(true);
                        caps = true;
                        kv.invalidateAllKeys();
                    }
                    else {
                        if (keepCapitalLetter) {
                            keyboard.setShifted(true);
                            caps = true;
                        } else {
                            keyboard.setShifted(false);
                            caps = false;
                        }
                        kv.invalidateAllKeys();
                    }
                    break;
            }
        }
        else {
            // Handles every layout except the URI symbol pages: letters, emoji-key letters,
            // digits, symbols, URI letters and the emoji pages.
            switch (primaryCode) {
                case Keyboard.KEYCODE_DELETE : //Case delete
                    if (ic.getSelectedText(0) != null && ic.getSelectedText(0).toString().length() > 0) {
                        ic.commitText("", 1);
                    }
                    else {
                        CharSequence chars = ic.getTextBeforeCursor(1, 0);
                        //Characters outside the basic range (e.g. emojis) take two chars, a
                        //surrogate pair whose low half comes right before the cursor
                        if (chars.length() > 0 && Character.isLowSurrogate(chars.charAt(0))) {
                            // Removes both halves of the pair, so no lone high surrogate is left
                            // before the cursor.
                            ic.deleteSurroundingText(2, 0);
                        }
                        else {
                            ic.deleteSurroundingText(1, 0);
                        }
                    }
                    // Uses the same caps rule as the other branch, so once caps is on it stays on
                    // after a delete.
                    if ((firstLetterIsCapital && hasToBeCapitalLetter(ic)) || caps) {
                        keyboard.setShifted(true);
                        caps = true;
                        kv.invalidateAllKeys();
                    }
                    else {
                        keyboard.setShifted(false);
                        caps = false;
                        kv.invalidateAllKeys();
                    }
                    break;
                case Keyboard.KEYCODE_DONE :
                    // The Go action can change the field, so caps is re-evaluated against whatever
                    // text is now before the cursor, using the same rule as delete.
                    ic.performEditorAction(EditorInfo.IME_ACTION_GO);
                    if ((firstLetterIsCapital && hasToBeCapitalLetter(ic)) || caps) {
                        keyboard.setShifted(true);
                        caps = true;
                        kv.invalidateAllKeys();
                    }
                    else {
                        keyboard.setShifted(false);
                        caps = false;
                        kv.invalidateAllKeys();
                    }
                    break;
                case Keyboard.KEYCODE_SHIFT://Case shift
                    // Unlike on the URI symbol pages, keepCapitalLetter is not cleared by other
                    // keys here, so one shift press keeps letters upper-case until shift is
                    // pressed again. Example: shift, then a and b commits A and B, and caps stays
                    // on.
                    caps = !caps;
                    keepCapitalLetter = caps;
                    keyboard.setShifted(caps);
                    kv.invalidateAllKeys();
                    break;
                case Keyboard.KEYCODE_MODE_CHANGE: //Case symbols
                    // Each layout toggles with its own symbol page. Symbols return to the emoji or
                    // plain letters of their orientation by the current preference. A keyboard not
                    // listed is shown again unchanged.
                    if (keyboard.equals(KeyboardABC_Latin) || keyboard.equals(KeyboardABC_Latin_Emojis)) {
                        keyboard = KeyboardSymbols;
                    }
                    else if (keyboard.equals(KeyboardSymbols)) {
                        if (keyEmojis) {
                            keyboard = KeyboardABC_Latin_Emojis;
                        }
                        else {
                            keyboard = KeyboardABC_Latin;
                        }
                    }
                    else if (keyboard.equals(KeyboardABC_Latin_Landscape) || keyboard.equals(KeyboardABC_Latin_Landscape_Emojis)) {
                        keyboard = KeyboardSymbols_Landscape;
                    }
                    else if (keyboard.equals(KeyboardSymbols_Landscape)) {
                        if (keyEmojis) {
                            keyboard = KeyboardABC_Latin_Landscape_Emojis;
                        }
                        else {
                            keyboard = KeyboardABC_Latin_Landscape;
                        }
                    }
                    //123
                    else if (keyboard.equals(KeyboardNumbers)) {
                        keyboard = KeyboardSymbols_Numbers;
                    }
                    else if (keyboard.equals(KeyboardSymbols_Numbers)) {
                        keyboard = KeyboardNumbers;
                    }
                    //URI
                    else if (keyboard.equals(KeyboardURI)) {
                        keyboard = KeyboardSymbols_URI;
                    }
                    else if (keyboard.equals(KeyboardSymbols_URI)) {
                        keyboard = KeyboardURI;
                    }
                    else if (keyboard.equals(KeyboardURI_Landscape)) {
                        keyboard = KeyboardSymbols_URI_Landscape;
                    }
                    else if (keyboard.equals(KeyboardSymbols_URI_Landscape)) {
                        keyboard = KeyboardURI_Landscape;
                    }
                    // The chosen layout is set on the view again even when no branch above changed
                    // it.
                    kv.setKeyboard(keyboard);
                    kv.setOnKeyboardActionListener(this);
                    break;
                // -10 opens emoji page em4 only from the emoji-key letter layouts. From any other
                // layout the same layout is shown again, but the emoji background is still applied
                // and key previews are turned off.
                case -10: //Case open emoji keyboard
                    if (keyboard.equals(KeyboardABC_Latin_Emojis) || keyboard.equals(KeyboardABC_Latin_Landscape_Emojis)) {
                        keyboard = KeyboardEMOJIS_em4;
                    }
                    kv.setKeyboard(keyboard);
                    kv.setBackgroundResource(R.drawable.bgbocajuniors5);
                    kv.setPreviewEnabled(false);
                    kv.setOnKeyboardActionListener(this);
                    break;
                case -11: // Case back from emojis to letters
                    // -11 leaves any emoji page for the portrait emoji-key letters, whatever the
                    // orientation. isEmojiKeyboard tests the tracked layout, and swipes do not
                    // change that, so this works from whichever page is on screen.
                    if (isEmojiKeyboard()) {
                        keyboard = KeyboardABC_Latin_Emojis;
                    }
                    kv.setKeyboard(keyboard);
                    // The background is read from preferences again because -10 replaced it with
                    // the emoji background.
                    String bgKeyboard = sharedPref.getString("backgroundKeyboard","bgbocajuniors8");
                    setBackgroundResource(bgKeyboard);
                    kv.setPreviewEnabled(true);
                    kv.setOnKeyboardActionListener(this);
                    break;
                // Codes 111111 to 111117 jump to the first page of an emoji group. They are
                // matched as cases before default, so they never reach the code-point path below
                // even though they lie in its range.
                case 111111 :
                    keyboard = KeyboardEMOJIS_em4;
                    kv.setKeyboard(keyboard);
                    kv.setPreviewEnabled(false);
                    kv.setOnKeyboardActionListener(this);
                    break;
                case 111112 :
                    keyboard = KeyboardEMOJIS_f1;
                    kv.setKeyboard(keyboard);
                    kv.setPreviewEnabled(false);
                    kv.setOnKeyboardActionListener(this);
                    break;
                case 111113 :
                    keyboard = KeyboardEMOJIS_t1;
                    kv.setKeyboard(keyboard);
                    kv.setPreviewEnabled(false);
                    kv.setOnKeyboardActionListener(this);
                    break;
                case 111114 :
                    keyboard = KeyboardEMOJIS_z1;
                    kv.setKeyboard(keyboard);
                    kv.setPreviewEnabled(false);
                    kv.setOnKeyboardActionListener(this);
                    break;
                case 111115 :
                    keyboard = KeyboardEMOJIS_a1;
                    kv.setKeyboard(keyboard);
                    kv.setPreviewEnabled(false);
                    kv.setOnKeyboardActionListener(this);
                    break;
                case 111116 :
                    keyboard = KeyboardEMOJIS_e1;
                    kv.setKeyboard(keyboard);
                    kv.setPreviewEnabled(false);
                    kv.setOnKeyboardActionListener(this);
                    break;
                case 111117 :
                    keyboard = KeyboardEMOJIS_d1;
                    kv.setKeyboard(keyboard);
                    kv.setPreviewEnabled(false);
                    kv.setOnKeyboardActionListener(this);
                    break;
                default :
                    // Codes strictly between 100000 and 900000 are taken as Unicode code points
                    // and committed whole. Every value in this range is above 0xFFFF (65535), so
                    // Character.toChars returns a surrogate pair. Example: 100001 becomes two
                    // chars, and both are committed.
                    if (primaryCode > 100000 && primaryCode < 900000) {
                        String code = new String(Character.toChars(primaryCode));
                        ic.commitText(code, 1);
                    } else {
                        // Any other code is used as a single char, and a letter is upper-cased
                        // while caps is on.
                        char code = (char) primaryCode;
                        if (Character.isLetter(code) && caps) {
                            code = Character.toUpperCase(code);
                        }
                        ic.commitText(String.valueOf(code), 1);
                    }
                    // caps then follows auto-capitalisation, and otherwise falls back to
                    // keepCapitalLetter; emoji commits go through this same step.
                    if ((firstLetterIsCapital && hasToBeCapitalLetter(ic))) {
                        keyboard.setShifted(true);
                        caps = true;
                        kv.invalidateAllKeys();
                    }
                    else {
                        if (keepCapitalLetter) {
                            keyboard.setShifted(true);
                            caps = true;
                        } else {
                            keyboard.setShifted(false);
                            caps = false;
                        }
                        kv.invalidateAllKeys();
                    }
                    break;
            }
        }
    }

    /**
     * Decides whether the next letter should be a capital by looking at up to 10 chars before the
     * cursor, trimmed of whitespace. Empty text or text ending in a period gives true. Example:
     * 'end. ' trims to 'end.' and gives true, while 'hi there' gives false. A null connection,
     * null text or any exception also gives true, so a capital is expected whenever the text
     * cannot be read. Only a period counts as ending a sentence.
     */
    private boolean hasToBeCapitalLetter(InputConnection ic) {
        boolean isCapital = true;
        if (ic != null) {
            if (ic.getTextBeforeCursor(10, 0) != null) {
                try {
                    String auxText = ic.getTextBeforeCursor(10, 0).toString().trim();
                    if (auxText.equals("") || auxText.endsWith(".")) {
                        isCapital = true;
                    } else {
                        isCapital = false;
                    }
                } catch (Exception e) {
                    isCapital = true;
                }
            }
        }
        return isCapital;
    }

    /**
     * Chooses the tracked layout for the new field before its view is shown. KeyboardNumbers is
     * rebuilt first, so numeric fields get the icon style from the current preferences.
     */
    @Override
    public void onStartInput(EditorInfo attribute, boolean restarting) {
        super.onStartInput(attribute, restarting);

        int orientation = getResources().getConfiguration().orientation;
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(KeyboardIME.this);
        String bgIcons  = sharedPref.getString("iconKeyboard", "bw");
        boolean keyEmojis = sharedPref.getBoolean("keyEmojis", true);

        if (bgIcons.equals("yellow")) {
            KeyboardNumbers = new Keyboard(this, R.xml.numbers_yellow);
        }
        else if (bgIcons.equals("black")) {
            KeyboardNumbers = new Keyboard(this, R.xml.numbers_black);
        }
        else if (bgIcons.equals("blue")) {
            KeyboardNumbers = new Keyboard(this, R.xml.numbers_blue);
        }
        else if (bgIcons.equals("white")) {
            KeyboardNumbers = new Keyboard(this, R.xml.numbers_white);
        }
        else if (bgIcons.equals("bly")) {
            KeyboardNumbers = new Keyboard(this, R.xml.numbers_bly);
        }
        else if (bgIcons.equals("bw")) {
            KeyboardNumbers = new Keyboard(this, R.xml.numbers_bw);
        }
        else if (bgIcons.equals("by")) {
            KeyboardNumbers = new Keyboard(this, R.xml.numbers_by);
        }
        else if (bgIcons.equals("wb")) {
            KeyboardNumbers = new Keyboard(this, R.xml.numbers_wb);
        }
        else if (bgIcons.equals("wbl")) {
            KeyboardNumbers = new Keyboard(this, R.xml.numbers_wbl);
        }
        else if (bgIcons.equals("wy")) {
            KeyboardNumbers = new Keyboard(this, R.xml.numbers_wy);
        }
        else {
            KeyboardNumbers = new Keyboard(this, R.xml.numbers_bly);
        }

        // Masking keeps only the class bits. For example, a number field with the signed flag
        // still matches TYPE_CLASS_NUMBER, and number, date-time and phone fields all share the
        // digit layout.
        switch (attribute.inputType & EditorInfo.TYPE_MASK_CLASS) { //Container of input type variables.
            case EditorInfo.TYPE_CLASS_NUMBER: //Numbers only text.
            case EditorInfo.TYPE_CLASS_DATETIME: //Date and/or time
                keyboard = KeyboardNumbers;
                break;
            case EditorInfo.TYPE_CLASS_PHONE: //Phones number only
                keyboard = KeyboardNumbers;
                break;
            case EditorInfo.TYPE_CLASS_TEXT://based fields
                // The variation bits are compared as whole values; URI, web edit text and e-mail
                // address fields get the URI letters.
                int variation = attribute.inputType &  EditorInfo.TYPE_MASK_VARIATION;

                if (variation == EditorInfo.TYPE_TEXT_VARIATION_URI || variation == EditorInfo.TYPE_TEXT_VARIATION_WEB_EDIT_TEXT || variation == EditorInfo.TYPE_TEXT_VARIATION_EMAIL_ADDRESS ) {
                    // Any orientation other than portrait, including an undefined one, selects the
                    // landscape layout.
                    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                        keyboard = KeyboardURI;
                    } else {
                        keyboard = KeyboardURI_Landscape;
                    }
                }
                else {
                    if (keyEmojis) {
                        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                            keyboard = KeyboardABC_Latin_Emojis;
                        } else {
                            //Load landscape keyboard
                            keyboard = KeyboardABC_Latin_Landscape_Emojis;
                        }
                    }
                    else {
                        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                            keyboard = KeyboardABC_Latin;
                        } else {
                            keyboard = KeyboardABC_Latin_Landscape;
                        }
                    }
                }
                break;
            default://If any class other than the ones listed load the default alphabet keyboard and mode
                if (keyEmojis) {
                    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                        keyboard = KeyboardABC_Latin_Emojis;
                    } else {
                        //Load landscape keyboard
                        keyboard = KeyboardABC_Latin_Landscape_Emojis;
                    }
                }
                else {
                    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                        keyboard = KeyboardABC_Latin;
                    } else {
                        keyboard = KeyboardABC_Latin_Landscape;
                    }
                }
                break;
        }
    }


    /**
     * Resets the tracked layout to the letters for the current orientation and emoji preference,
     * so a digit, URI or emoji layout from this field does not carry over; onStartInput still
     * chooses again for the next field. kv may not exist yet, since only onCreateInputView assigns
     * it; closing dismisses any open key popups.
     */
    @Override
    public void onFinishInput() {//Called when the input method input has stopped.
        super.onFinishInput();

        int orientation = getResources().getConfiguration().orientation;
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(KeyboardIME.this);
        boolean keyEmojis = sharedPref.getBoolean("keyEmojis", true);
        if (keyEmojis) {
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                keyboard = KeyboardABC_Latin_Emojis;
            } else {
                keyboard = KeyboardABC_Latin_Landscape_Emojis;
            }
        }
        else {
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                keyboard = KeyboardABC_Latin;
            } else {
                keyboard = KeyboardABC_Latin_Landscape;
            }
        }

        if (kv != null) {
            kv.invalidateAllKeys();
            kv.closing();
        }
    }

    /**
     * Dereferences kv and keyboard without checks, so onCreateInputView and onStartInput must
     * already have set them. On the first run it stores keySounds as false and marks startup as
     * done. caps is then recomputed from auto-capitalisation alone before the layout is given to
     * the view, while keepCapitalLetter keeps its value from the previous field.
     */
    @Override
    public void onStartInputView(EditorInfo attribute, boolean restarting) { //This is called when the input view is being shown.
        super.onStartInputView(attribute, restarting);
        InputConnection ic = getCurrentInputConnection();

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(KeyboardIME.this);
        SharedPreferences.Editor editor = sharedPref.edit();

        String bgKeyboard = sharedPref.getString("backgroundKeyboard","bgbocajuniors8");
        boolean isNotFirstStartUp  = sharedPref.getBoolean("isNotFirstStartUp", false);
        if (!isNotFirstStartUp) {
            editor.putBoolean("keySounds", false);
            editor.putBoolean("isNotFirstStartUp", true);
            // commit writes synchronously, so the flag is stored before the method continues.
            editor.commit();
        }
        boolean firstLetterIsCapital = sharedPref.getBoolean("firstLetterIsCapital",true);

        if (firstLetterIsCapital && hasToBeCapitalLetter(ic)) {
            keyboard.setShifted(true);
            caps = true;
        }
        else {
            keyboard.setShifted(false);
            caps = false;
        }

        kv.setKeyboard(keyboard);

        setBackgroundResource(bgKeyboard);
        // An emoji page left open in the last field disabled the preview; the new layout shows it.
        kv.setPreviewEnabled(true);
        // Dismisses any key popups still open on the view.
        kv.closing();
    }

    /**
     * Maps the backgroundKeyboard preference onto kv's background. The names bgbocajuniors1 to
     * bgbocajuniors12 pick the matching drawable, and any other value falls back to the first.
     * Callers read the preference with bgbocajuniors8 as the default, so a missing value gives the
     * eighth drawable, not the first.
     */
    private void setBackgroundResource(String bgKeyboard) {
        if (bgKeyboard.equals("bgbocajuniors1")) {
            kv.setBackgroundResource(R.drawable.bgbocajuniors1);
        }
        else if (bgKeyboard.equals("bgbocajuniors2")) {
            kv.setBackgroundResource(R.drawable.bgbocajuniors2);
        }
        else if (bgKeyboard.equals("bgbocajuniors3")) {
            kv.setBackgroundResource(R.drawable.bgbocajuniors3);
        }
        else if (bgKeyboard.equals("bgbocajuniors4")) {
            kv.setBackgroundResource(R.drawable.bgbocajuniors4);
        }
        else if (bgKeyboard.equals("bgbocajuniors5")) {
            kv.setBackgroundResource(R.drawable.bgbocajuniors5);
        }
        else if (bgKeyboard.equals("bgbocajuniors6")) {
            kv.setBackgroundResource(R.drawable.bgbocajuniors6);
        }
        else if (bgKeyboard.equals("bgbocajuniors7")) {
            kv.setBackgroundResource(R.drawable.bgbocajuniors7);
        }
        else if (bgKeyboard.equals("bgbocajuniors8")) {
            kv.setBackgroundResource(R.drawable.bgbocajuniors8);
        }
        else if (bgKeyboard.equals("bgbocajuniors9")) {
            kv.setBackgroundResource(R.drawable.bgbocajuniors9);
        }
        else if (bgKeyboard.equals("bgbocajuniors10")) {
            kv.setBackgroundResource(R.drawable.bgbocajuniors10);
        }
        else if (bgKeyboard.equals("bgbocajuniors11")) {
            kv.setBackgroundResource(R.drawable.bgbocajuniors11);
        }
        else if (bgKeyboard.equals("bgbocajuniors12")) {
            kv.setBackgroundResource(R.drawable.bgbocajuniors12);
        }
        else {
            kv.setBackgroundResource(R.drawable.bgbocajuniors1);
        }
    }

    /**
     * True when the tracked layout is any of the thirty emoji pages. It tests keyboard, not the
     * view's layout, so it stays true while the user swipes between pages.
     */
    private boolean isEmojiKeyboard() {
        return (keyboard.equals(KeyboardEMOJIS_e1) || keyboard.equals(KeyboardEMOJIS_e2) || keyboard.equals(KeyboardEMOJIS_e3) || keyboard.equals(KeyboardEMOJIS_e4) || keyboard.equals(KeyboardEMOJIS_a1) || keyboard.equals(KeyboardEMOJIS_a2) || keyboard.equals(KeyboardEMOJIS_a3) || keyboard.equals(KeyboardEMOJIS_a4) || keyboard.equals(KeyboardEMOJIS_em1) || keyboard.equals(KeyboardEMOJIS_em2)
                || keyboard.equals(KeyboardEMOJIS_em3) || keyboard.equals(KeyboardEMOJIS_em4) || keyboard.equals(KeyboardEMOJIS_em5) || keyboard.equals(KeyboardEMOJIS_f1) || keyboard.equals(KeyboardEMOJIS_f2) || keyboard.equals(KeyboardEMOJIS_f3) || keyboard.equals(KeyboardEMOJIS_t1) || keyboard.equals(KeyboardEMOJIS_t2) || keyboard.equals(KeyboardEMOJIS_t3) || keyboard.equals(KeyboardEMOJIS_z1) || keyboard.equals(KeyboardEMOJIS_z2)
                || keyboard.equals(KeyboardEMOJIS_z3) || keyboard.equals(KeyboardEMOJIS_d1) || keyboard.equals(KeyboardEMOJIS_d2) || keyboard.equals(KeyboardEMOJIS_d3) || keyboard.equals(KeyboardEMOJIS_d4) || keyboard.equals(KeyboardEMOJIS_d5) || keyboard.equals(KeyboardEMOJIS_d6) || keyboard.equals(KeyboardEMOJIS_d7) || keyboard.equals(KeyboardEMOJIS_d8) );
    }

    /**
     * Advances one page through the thirty emoji pages, grouped em, f, t, z, a, e, d with em4
     * first; from d8 it wraps back to em4. Swipes on any other layout do nothing.
     */
    @Override
    public void swipeLeft() {
        if (isEmojiKeyboard()) {
            changeEmojiKeyboard(new Keyboard[] {KeyboardEMOJIS_em4, KeyboardEMOJIS_em5, KeyboardEMOJIS_em3, KeyboardEMOJIS_em1, KeyboardEMOJIS_em2, KeyboardEMOJIS_f1, KeyboardEMOJIS_f2, KeyboardEMOJIS_f3, KeyboardEMOJIS_t1, KeyboardEMOJIS_t2, KeyboardEMOJIS_t3, KeyboardEMOJIS_z1, KeyboardEMOJIS_z2, KeyboardEMOJIS_z3, KeyboardEMOJIS_a1, KeyboardEMOJIS_a2, KeyboardEMOJIS_a3, KeyboardEMOJIS_a4, KeyboardEMOJIS_e1, KeyboardEMOJIS_e2, KeyboardEMOJIS_e3, KeyboardEMOJIS_e4, KeyboardEMOJIS_d1, KeyboardEMOJIS_d2, KeyboardEMOJIS_d3, KeyboardEMOJIS_d4, KeyboardEMOJIS_d5, KeyboardEMOJIS_d6, KeyboardEMOJIS_d7, KeyboardEMOJIS_d8});
        }
    }

    /**
     * Gives the forward pager the exact reverse of swipeLeft's order, so each step here goes back
     * one page in swipeLeft's cycle. Example: on em4, which is last in this array, it wraps to d8;
     * on em5 it goes to em4.
     */
    @Override
    public void swipeRight() {
        if (isEmojiKeyboard()) {
            changeEmojiKeyboard(new Keyboard[] {KeyboardEMOJIS_d8, KeyboardEMOJIS_d7, KeyboardEMOJIS_d6, KeyboardEMOJIS_d5, KeyboardEMOJIS_d4, KeyboardEMOJIS_d3, KeyboardEMOJIS_d2, KeyboardEMOJIS_d1, KeyboardEMOJIS_e4, KeyboardEMOJIS_e3, KeyboardEMOJIS_e2, KeyboardEMOJIS_e1, KeyboardEMOJIS_a4, KeyboardEMOJIS_a3, KeyboardEMOJIS_a2, KeyboardEMOJIS_a1, KeyboardEMOJIS_z3, KeyboardEMOJIS_z2, KeyboardEMOJIS_z1, KeyboardEMOJIS_t3, KeyboardEMOJIS_t2, KeyboardEMOJIS_t1, KeyboardEMOJIS_f3, KeyboardEMOJIS_f2, KeyboardEMOJIS_f1, KeyboardEMOJIS_em2, KeyboardEMOJIS_em1, KeyboardEMOJIS_em3, KeyboardEMOJIS_em5, KeyboardEMOJIS_em4});
        }
    }
    /**
     * Press, release and vertical swipe events need no action; all output happens in onKey.
     */
    @Override
    public void onPress(int primaryCode) {//Send a key press to the listener.

    }

    @Override
    public void onRelease(int primaryCode) {//Send a key release to the listener.

    }

    /**
     * Keys that send a text sequence produce nothing, since this body is empty.
     */
    @Override //Send a sequence of characters to the listener.
    public void onText(CharSequence text) {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeUp() {
    }


    /**
     * Inflates a fresh view in the chosen key style, gives it the tracked layout as it stands at
     * this point and registers this listener. The framework then shows the returned view as the
     * input area.
     */
    @Override
    public View onCreateInputView() {//This is called when the input surface is first instantiated.
        defineKeyBackgroundKV();
        kv.setKeyboard(keyboard);
        kv.setOnKeyboardActionListener(this);
        return kv;
    }

    /**
     * Inflates a new KeyboardView from the layout that matches the keysKeyboard preference and
     * stores it in kv; keyFlag and unrecognised values both use the keyboard layout. Because kv is
     * replaced, the caller must set the layout and listener on it afterwards, as onCreateInputView
     * does.
     */
    public void defineKeyBackgroundKV () {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(KeyboardIME.this);
        String bgKeysKeyboard  = sharedPref.getString("keysKeyboard", "keyTransparent");
        if (bgKeysKeyboard.equals("keyTransparent")) {
            kv = (KeyboardView) getLayoutInflater().inflate(R.layout
                    .keyboard_black, null);
        }
        else if (bgKeysKeyboard.equals("keyWhiteTransparent")) {
            kv = (KeyboardView) getLayoutInflater().inflate(R.layout
                    .keyboard_white, null);
        }
        else if (bgKeysKeyboard.equals("keyYellowTransparent")) {
            kv = (KeyboardView) getLayoutInflater().inflate(R.layout
                    .keyboard_yellow, null);
        }
        else if (bgKeysKeyboard.equals("keyBlueTransparent")) {
            kv = (KeyboardView) getLayoutInflater().inflate(R.layout
                    .keyboard_blue, null);
        }
        else if (bgKeysKeyboard.equals("keyFlag")) {
            kv = (KeyboardView) getLayoutInflater().inflate(R.layout
                    .keyboard, null);
        }
        else {
            kv = (KeyboardView) getLayoutInflater().inflate(R.layout
                    .keyboard, null);
        }
    }

    /**
     * Plays the kick sound at 80 percent volume on both channels. A new player is created for each
     * press and releases itself when playback completes, so overlapping presses each own a
     * separate player.
     */
    private void playClick(int keyCode){
        mp = MediaPlayer.create(KeyboardIME.this, R.raw.footballkick);
        mp.setVolume(0.8f, 0.8f);
        mp.start();
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Releases the player passed to the callback, not the field. A later press that
                // reassigns mp therefore does not affect which player is released here.
                mp.release();
            }
        });
    }

}
