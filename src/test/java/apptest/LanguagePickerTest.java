/*
 * Robolectric tests for the language picker screen, which is opened with an int "TTS" extra that
 * selects which language slot it serves. The reset step runs before each test so that the static
 * language tables and the preferences holder exist before any picker reads them. pick drives the
 * picker: it opens it from an intent, types a query, waits with settle until the filtered rows are
 * published, lays out the list and clicks row 0. The tests then read the choice back, either
 * through the main screen's text fragment or through the preference getters for each mode.
 */
package apptest;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alvolor.free.voice.translation.conversationapp.all.languages.itranslator.camera.translator.MyTranslatorMainScreen;
import com.alvolor.free.voice.translation.conversationapp.all.languages.itranslator.camera.translator.MyTranslatorSelectionLanguageList;
import com.alvolor.free.voice.translation.conversationapp.all.languages.itranslator.camera.translator.R;
import com.alvolor.free.voice.translation.conversationapp.all.languages.itranslator.camera.translator.prefs.LanguagePrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import app.conversation.TextTranslatorFragment;
import app.listeners.TranslationItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LanguagePickerTest {

    @Before
    public void reset() {
        // Static fields outlive a single test in the same JVM, so the counter is put back to zero
        // for each test.
        TranslationItem.adCounter = 0;
        // The tables are loaded from the application context before any picker or screen is built,
        // because both read them.
        TranslationItem.loadTables(RuntimeEnvironment.getApplication());
        // The new object is not kept; later reads go through the static LanguagePrefs.getInstance
        // and LanguagePrefs.getPrefs accessors.
        new LanguagePrefs(RuntimeEnvironment.getApplication());
    }

    /** The list filters on a worker thread and publishes on the main looper. */
    private static void settle() {
        // Ten rounds of a 30 ms real sleep followed by a main-looper drain, about 300 ms in all.
        // The sleep gives the worker thread time to finish filtering, and idle then runs whatever
        // it posted. A single drain could run before the worker had posted anything.
        for (int i = 0; i < 10; i++) {
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                // An interruption fails the test instead of letting it continue against a list
                // that may not be filtered yet.
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Opens the picker in the given mode, types the query and taps the first row left. */
    private static Activity pick(Intent intent, String query) {
        // setup() takes the activity through create, start and resume, so its views can be looked
        // up right away.
        ActivityController<MyTranslatorSelectionLanguageList> controller =
                Robolectric.buildActivity(MyTranslatorSelectionLanguageList.class, intent).setup();
        MyTranslatorSelectionLanguageList picker = controller.get();
        SearchView search = picker.findViewById(R.id.tv_search);
        // Passing false does not submit the query; the text change alone is what starts the
        // filtering.
        search.setQuery(query, false);
        settle();
        RecyclerView list = picker.findViewById(R.id.recycler_view);
        // Explicit measure and layout bounds of 1000 by 2000 px make the RecyclerView bind its
        // first rows. Without a layout pass, findViewHolderForAdapterPosition(0) returns null and
        // the click below throws.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // The hint is expected only while the query is empty: "" expects VISIBLE, while "spani" or
        // "Spanish" expects GONE.
        assertEquals(query.isEmpty() ? View.VISIBLE : View.GONE, picker.findViewById(R.id.hint_text).getVisibility());
        // Row 0 is the top match of the filter; both tests expect it to be Spanish.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        return picker;
    }

    @Test
    public void pickingTheTextSourceLanguageChangesTheTextScreen() {
        MyTranslatorMainScreen main = Robolectric.buildActivity(MyTranslatorMainScreen.class).setup().get();
        // Page 1 holds the text translator; the idle lets its fragment attach before the fragment
        // manager is searched.
        main.viewPager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        TextTranslatorFragment text = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TextTranslatorFragment) {
                text = (TextTranslatorFragment) fragment;
            }
        }
        text.rootView.findViewById(R.id.conversation_country_language_from).performClick();
        // A second of looper time lets any delayed launch of the picker run before the started
        // intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // Mode 2 is the text source slot, as the table in eachModeWritesTheSlotItsScreenReads also
        // lists.
        assertEquals(2, started.intent.getIntExtra("TTS", 0));

        Activity picker = pick(started.intent, "spani");
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // Robolectric does not route the picker's result back on its own. The intent handed in is
        // empty, so the Spanish name and "es" code asserted below must come from what the picker
        // saved, not from result extras.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
        assertEquals("Spanish", text.fromLanguageName.getText().toString());
        assertEquals("es", text.fromLanguageCode);
    }

    @Test
    public void eachModeWritesTheSlotItsScreenReads() {
        // 2/3 text (110 table), 4/6 voice, 8/7 conversation (64 table); 1 camera, 5 text to speech by raw keys
        String[] expected = {"", "Spanish 89", "Spanish 89", "Spanish 89", "Spanish 52", "Spanish 52", "Spanish 52", "Spanish 52", "Spanish 52"};
        // Modes 1 to 8 are each tried once; index 0 of expected and read is a filler so that the
        // array index equals the mode.
        for (int mode = 1; mode <= 8; mode++) {
            Intent intent = new Intent().putExtra("TTS", mode);
            intent.setClassName("com.alvolor.free.voice.translation.conversationapp.all.languages.itranslator.camera.translator",
                    MyTranslatorSelectionLanguageList.class.getName());
            pick(intent, "Spanish");
            LanguagePrefs prefs = LanguagePrefs.getInstance();
            // All eight slots are read on each pass, but only the entry for the current mode is
            // compared. For example, mode 4 reads getFromName and getFromIndex and expects
            // "Spanish 52".
            String[] read = {"",
                    prefs.getLanguageName() + " " + LanguagePrefs.getPrefs().getInt("SaveMyToCameraLanguagePathPosition", 0),
                    prefs.getFromLanguageName() + " " + prefs.getFromLanguageIndex(),
                    prefs.getToLanguageName() + " " + prefs.getToLanguageIndex(),
                    prefs.getFromName() + " " + prefs.getFromIndex(),
                    LanguagePrefs.getPrefs().getString("SaveMySpeechCountryName", "") + " " + LanguagePrefs.getPrefs().getInt("SaveMySpeechLanguagePathPosition", 0),
                    prefs.getToName() + " " + prefs.getToIndex(),
                    prefs.getConversationToName() + " " + prefs.getConversationToIndex(),
                    prefs.getConversationFromName() + " " + prefs.getConversationFromIndex()};
            // The message carries the mode number, so a failure names the slot that was wrong.
            assertEquals("mode " + mode, expected[mode], read[mode]);
        }
        // a query that matches nothing leaves an empty list
        Intent intent = new Intent().putExtra("TTS", 2);
        intent.setClassName("com.alvolor.free.voice.translation.conversationapp.all.languages.itranslator.camera.translator",
                MyTranslatorSelectionLanguageList.class.getName());
        // The picker is built directly rather than through pick, because pick would click row 0
        // and an empty list has none.
        MyTranslatorSelectionLanguageList picker = Robolectric.buildActivity(MyTranslatorSelectionLanguageList.class, intent).setup().get();
        ((SearchView) picker.findViewById(R.id.tv_search)).setQuery("zzz", false);
        settle();
        assertEquals(0, ((RecyclerView) picker.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }
}
