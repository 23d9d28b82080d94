/*
 * Binds a real KeyboardIME to an EditText in a Robolectric activity as Android would, then replays
 * key codes and swipes on it. The other tests use bind and Bound.press; run does the same for the
 * field and keys given on the command line and prints the result. bind runs the service's steps in
 * a fixed order: the input start, then creating the input view, then starting that view.
 */
package juniors.boca.teclado.bocajuniorskeyboard;

import android.app.Activity;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import java.lang.reflect.Method;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: Robolectric stands in for Android and this runner does Android's part, no more. It
 * opens an activity holding one EditText whose input type -Dfield gives (text, number, phone, uri,
 * email), binds a real KeyboardIME to it, presses the codes of -Dkeys (comma separated; the words
 * swipeLeft and swipeRight swipe), then prints the field's text and the shown keyboard's keys.
 * Run it with: mvn -B test -Dtest=KeyboardRunner -Dfield=text -Dkeys=104,111,108,97
 */
@RunWith(RobolectricTestRunner.class)
public class KeyboardRunner {

    /** A KeyboardIME bound to a field, with the view it shows. */
    static final class Bound {
        final EditText field;
        final KeyboardIME ime;
        final KeyboardView view;

        Bound(EditText field, KeyboardIME ime, KeyboardView view) {
            this.field = field;
            this.ime = ime;
            this.view = view;
        }

        /** Presses each code in turn, as the view reports the keys. */
        void press(String... codes) {
            // split on an empty -Dkeys gives one empty string, which is skipped; any other word
            // that is not a swipe goes to parseInt and throws NumberFormatException.
            for (String code : codes) {
                if (code.equals("swipeLeft")) {
                    ime.swipeLeft();
                } else if (code.equals("swipeRight")) {
                    ime.swipeRight();
                } else if (!code.isEmpty()) {
                    int primaryCode = Integer.parseInt(code.trim());
                    // The codes array holds just the primary code, as the view reports for a key
                    // with one code.
                    ime.onKey(primaryCode, new int[] {primaryCode});
                }
            }
        }
    }

    /**
     * Maps the -Dfield word to input type bits; an unknown word throws, so a typo cannot silently
     * bind a text field.
     */
    static int inputType(String field) {
        switch (field) {
            case "number": return InputType.TYPE_CLASS_NUMBER;
            case "phone": return InputType.TYPE_CLASS_PHONE;
            case "uri": return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI;
            case "email": return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
            case "text": return InputType.TYPE_CLASS_TEXT;
            default: throw new IllegalArgumentException("unknown field: " + field);
        }
    }

    /** Binds a new KeyboardIME to a new field of the given input type, as Android does. */
    static Bound bind(int inputType) throws Exception {
        // setup takes the activity through create, start and resume, so the field can take focus
        // and hand out an input connection.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditText field = new EditText(activity);
        field.setInputType(inputType);
        activity.setContentView(field);
        field.requestFocus();
        EditorInfo info = new EditorInfo();
        // onCreateInputConnection fills info from the field, including its input type, which the
        // service reads to pick its layout.
        InputConnection connection = field.onCreateInputConnection(info);

        KeyboardIME ime = Robolectric.setupService(KeyboardIME.class);
        // On SDK 35 this calls onInitializeInterface, then onStartInput.
        Method startInput = InputMethodService.class.getDeclaredMethod("doStartInput",
                InputConnection.class, EditorInfo.class, boolean.class);
        startInput.setAccessible(true);
        // The private start step is called reflectively with restarting false, as a first start.
        startInput.invoke(ime, connection, info, false);
        // The view is created only after input has started, and onStartInputView then runs on it.
        KeyboardView view = (KeyboardView) ime.onCreateInputView();
        ime.onStartInputView(info, false);
        return new Bound(field, ime, view);
    }

    static String labels(Keyboard keyboard) {
        StringBuilder labels = new StringBuilder();
        for (Keyboard.Key key : keyboard.getKeys()) {
            // Keys with no label, such as icon keys, print their first code in brackets.
            labels.append(key.label != null ? key.label : "[" + key.codes[0] + "]").append(' ');
        }
        return labels.toString().trim();
    }

    @Test
    public void run() throws Exception {
        Bound bound = bind(inputType(System.getProperty("field", "text")));
        bound.press(System.getProperty("keys", "").split(","));
        System.out.println("field: " + bound.field.getText());
        System.out.println("keys: " + labels(bound.view.getKeyboard()));
    }
}
