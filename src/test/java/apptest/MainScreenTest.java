/*
 * A single end-to-end test of the launcher screen. It checks that the manifest's launch intent
 * names the main screen and seeds one history row before launch. It then checks that the pager
 * holds the conversation and both text fragments, that the tab buttons move the pager, and that
 * the text-to-speech entry starts its screen. Finally it checks that back press asks first: the
 * first dialog is cancelled and the activity stays open, and a second dialog's yes button finishes
 * the activity.
 */
package apptest;

import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.alvolor.free.voice.translation.conversationapp.all.languages.itranslator.camera.translator.MyTextToSpeechScreen;
import com.alvolor.free.voice.translation.conversationapp.all.languages.itranslator.camera.translator.MyTranslatorMainScreen;
import com.alvolor.free.voice.translation.conversationapp.all.languages.itranslator.camera.translator.R;
import com.alvolor.free.voice.translation.conversationapp.all.languages.itranslator.camera.translator.database.HistoryDatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.Set;

import app.conversation.ConversationFragment;
import app.conversation.TextTranslatorFragment;
import app.conversation.TextTranslatorFragment2;
import app.listeners.TranslationItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void launcherShowsTranslatorsOpensScreensAndAsksBeforeExit() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The manifest must name the main screen as its launcher.
        assertEquals(MyTranslatorMainScreen.class.getName(), launch.getComponent().getClassName());
        // The row is stored with 41 as its last value before the screen is built. The assertion
        // after the launch expects the save counter above 41, so creating the screen must read the
        // stored rows; for example, a stored 41 leads to at least 42.
        new HistoryDatabaseHelper(RuntimeEnvironment.getApplication()).addHistory("hi", "[es] hi", 21, 89, 104, 41);
        MyTranslatorMainScreen main = Robolectric.buildActivity(MyTranslatorMainScreen.class, launch).setup().get();
        // the next save gets an id after the stored ones
        assertTrue(TranslationItem.savedResultCount > 41);
        // Draining the looper attaches the pager's fragments before the fragment manager is read.
        shadowOf(Looper.getMainLooper()).idle();

        Set<Class<?>> pages = new HashSet<>();
        // Collecting classes into a set makes the check independent of the fragments' order and of
        // duplicates.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            pages.add(fragment.getClass());
        }
        assertTrue(pages.contains(ConversationFragment.class));
        assertTrue(pages.contains(TextTranslatorFragment.class));
        assertTrue(pages.contains(TextTranslatorFragment2.class));
        // The voice tab maps to page 2 and the text tab to page 1.
        main.findViewById(R.id.tab_voice).performClick();
        assertEquals(2, main.viewPager.getCurrentItem());
        main.findViewById(R.id.tab_text).performClick();
        assertEquals(1, main.viewPager.getCurrentItem());

        main.findViewById(R.id.main_text_to_speech).performClick();
        // Robolectric only records started activities; getNextStartedActivity takes the most
        // recent one off that record.
        assertEquals(MyTextToSpeechScreen.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The first back press must open a dialog instead of leaving; cancel closes it and the
        // activity must not be finishing.
        main.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());

        // A second back press builds a new dialog; getLatestDialog returns that one rather than
        // the cancelled one.
        main.onBackPressed();
        AlertDialog exitDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        exitDialog.findViewById(R.id.iv_yes).performClick();
        assertTrue(main.isFinishing());
    }
}
