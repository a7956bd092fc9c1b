/*
 * Tests the shared data classes without opening any screen: the history database's insert, delete
 * and read-back, the in-memory text list kept by TranslationItem, and Translator's call to a local
 * stub server. Before each test, setUp fills TranslationItem's language tables and creates
 * LanguagePrefs. The tables must be filled before languageNames is indexed with a stored id. The
 * stub answers with the target code in brackets before the text, so a result such as "[es] hello"
 * shows which language was asked for.
 */
package apptest;

import com.alvolor.free.voice.translation.conversationapp.all.languages.itranslator.camera.translator.database.HistoryDatabaseHelper;
import com.alvolor.free.voice.translation.conversationapp.all.languages.itranslator.camera.translator.prefs.LanguagePrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.listeners.TranslationItem;
import app.translation.Translator;
import stubs.TranslationServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SharedClassesTest {

    @Before
    public void setUp() {
        // Fills static tables such as languageNames, which the second test indexes with a target
        // id.
        TranslationItem.loadTables(RuntimeEnvironment.getApplication());
        new LanguagePrefs(RuntimeEnvironment.getApplication());
    }

    @Test
    public void savedRowsAreReadBackNewestFirstAndDeletedByTheirSavedId() {
        HistoryDatabaseHelper db = new HistoryDatabaseHelper(RuntimeEnvironment.getApplication());
        // The arguments are, in order: source text, translated text, source id, target id, type
        // and saved id. The concatenated assert below reads the fields back in the same order.
        db.addHistory("hello", "[es] hello", 21, 89, 104, 0);
        db.addHistory("good day", "[fr] good day", 15, 18, 64, 1);
        db.addHistory("it's", "[de] it's", 21, 30, 104, 2);
        // This deletes by the saved id given as the last argument to addHistory, which here is the
        // "good day" row. The size of 2 and the rows left show it does not delete by position.
        db.deleteHistory(1);
        List<TranslationItem> rows = db.getHistory();
        assertEquals(2, rows.size());
        // Rows come back newest first, so index 0 is the last insert and index 1 is the first.
        TranslationItem newest = rows.get(0);
        assertEquals("it's|[de] it's|21|30|104|2", newest.sourceText + "|" + newest.translatedText + "|"
                + newest.sourceLangId + "|" + newest.targetLangId + "|" + newest.type + "|" + newest.id);
        assertEquals("hello", rows.get(1).sourceText);
    }

    @Test
    public void storedListsKeepEachFieldInItsPlace() {
        // The trailing flag comes back as isFavorite, and id 7 is kept as given.
        TranslationItem.addText(new TranslationItem("hello", "[es] hello", 21, 89, 104, 7, true));
        TranslationItem.addText(new TranslationItem("bye", "[fr] bye", 21, 26, 104, 8, false));
        List<TranslationItem> texts = TranslationItem.getTexts();
        // getTexts also lists newest first: "bye", added second, is at index 0 and "hello" at
        // index 1.
        TranslationItem first = texts.get(1);
        assertEquals("bye", texts.get(0).sourceText);
        assertEquals("hello|[es] hello|21|89|104|7|true", first.sourceText + "|" + first.translatedText + "|"
                + first.sourceLangId + "|" + first.targetLangId + "|" + first.type + "|" + first.id + "|" + first.isFavorite);
        // Target id 89 indexes languageNames to "Spanish", which matches the "[es]" prefix of that
        // item's result.
        assertEquals("Spanish", TranslationItem.languageNames[first.targetLangId]);
    }

    @Test
    public void translateReturnsTheServiceAnswerOrAnException() {
        // The server is stopped in finally, so a failing assert still frees port 18089 for the
        // tests that follow.
        TranslationServer server = TranslationServer.start(18089);
        try {
            // Even with source "auto", the result carries the target code "es". The ampersand in
            // the text comes back intact.
            assertEquals("[es] good morning & more", Translator.translate("good morning & more", "es", "auto"));
            // A failure is returned as a string containing "EXCEPTION:" rather than thrown. An
            // empty input text is one such failure.
            assertTrue(Translator.translate("", "es", "en").contains("EXCEPTION:"));
        } finally {
            server.stop();
        }
        // Once the stub is stopped nothing answers on the port, so an ordinary call also yields an
        // "EXCEPTION:" string.
        assertTrue(Translator.translate("hello", "es", "en").contains("EXCEPTION:"));
    }
}
