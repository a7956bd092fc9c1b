/*
 * Holds app-wide state for the translator and the record type for saved translations. Static
 * fields carry service settings and language tables that loadTables fills once from resources,
 * plus flags and counters that other classes read and write directly. Each instance is one
 * translation. Four getter and adder pairs keep lists of them as Gson JSON strings in
 * LanguagePrefs, one key per list, newest first. Small helpers log analytics events, show toasts
 * that skip finishing activities, and check connectivity.
 */
package app.listeners;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.alvolor.free.voice.translation.conversationapp.all.languages.itranslator.camera.translator.R;
import com.alvolor.free.voice.translation.conversationapp.all.languages.itranslator.camera.translator.prefs.LanguagePrefs;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class TranslationItem {

    /**
     * These strings are mutable globals shared across screens. Only those assigned in loadTables
     * are filled here; the rest keep their empty default unless other code assigns them.
     */
    public static String pendingText = "";
    public static String targetLanguage = "";
    public static String textPrefix = "";
    public static String textSuffix = "";
    public static String voicePrefix = "";
    public static String voiceSuffix = "";
    public static String imagePrefix = "";
    public static String imageSuffix = "";
    public static String escapedApostrophe = "";
    public static String endMarker = "";
    public static String baseUrl = "";
    public static String urlSuffix = "";

    public static String pathPrefix = "";
    public static String urlSeparator = "";
    public static String spaceReplacement = "";
    /**
     * These arrays start empty. loadTables treats a non-empty languageNames as already loaded and
     * assigns it last, so a resource lookup that throws midway leaves the guard open for a full
     * retry on the next call.
     */
    public static String[] languageNames = new String[0];
    public static String[] languageCodes = new String[0];
    public static String[] languageSpeechCodes = new String[0];
    public static String[] speakerLocales = new String[0];

    public static String[] speakerSpeechCodes = new String[0];
    public static int[] languageFlags = new int[0];
    public static int[] speakerFlags = new int[0];
    public static int skipAutoSpeak;
    public static int autoSpeakMode;
    public static int adCounter;
    public static Bitmap capturedBitmap;
    public static boolean hasPendingText, isAudioReady, isRecording;
    /**
     * Reset to 0 by the history clear in InterstitialClickListener, alongside the table and the
     * list.
     */
    public static int savedResultCount;


    /**
     * Any failure, including one from getInstance, is caught and printed, so callers never see an
     * exception from logging.
     */
    public static void logFirebaseEvent(Context context, String eventName)
    {
        try
        {
            FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context);
            Bundle bundle = new Bundle();
            // Logs the event with an empty parameter bundle
            analytics.logEvent(eventName, bundle);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Gson writes and reads these instance fields by name. Renaming one changes the stored JSON
     * and leaves that field at 0, false or null when older saved lists are read.
     */
    public int type;
    public int id;
    public int targetLangId;
    public String sourceText;
    public int sourceLangId;
    public String translatedText;
    public boolean isFavorite;


    /**
     * Returns null when the key was never written, a new empty list when the stored string is
     * empty, and otherwise the parsed list. The TypeToken carries the element type that erasure
     * would lose. The other three getters differ only in their key.
     */
    public static List<TranslationItem> getFavoriteTexts() {
        if (LanguagePrefs.getInstance().contains("my_save_fav_text_item_list")) {
            String json = LanguagePrefs.getInstance().getString("my_save_fav_text_item_list");
            ArrayList<TranslationItem> itemList = new ArrayList<>();
            Type type = new TypeToken<List<TranslationItem>>() {}.getType();
            itemList = !json.isEmpty() ? new Gson().fromJson(json, type) : itemList;
            return itemList;
        } else {
            return null;
        }
    }

    public static List<TranslationItem> getTexts() {
        if (LanguagePrefs.getInstance().contains("my_save_text_item_list")) {
            String json = LanguagePrefs.getInstance().getString("my_save_text_item_list");
            ArrayList<TranslationItem> itemList = new ArrayList<>();
            Type type = new TypeToken<List<TranslationItem>>() {}.getType();
            itemList = !json.isEmpty() ? new Gson().fromJson(json, type) : itemList;
            return itemList;
        } else {
            return null;
        }
    }

    public static List<TranslationItem> getFavoriteVoices() {
        if (LanguagePrefs.getInstance().contains("my_save_fav_voice_item_list")) {
            String json = LanguagePrefs.getInstance().getString("my_save_fav_voice_item_list");
            ArrayList<TranslationItem> itemList = new ArrayList<>();
            Type type = new TypeToken<List<TranslationItem>>() {}.getType();
            itemList = !json.isEmpty() ? new Gson().fromJson(json, type) : itemList;
            return itemList;
        } else {
            return null;
        }
    }

    public static List<TranslationItem> getVoices() {
        if (LanguagePrefs.getInstance().contains("my_save_voice_item_list")) {
            String json = LanguagePrefs.getInstance().getString("my_save_voice_item_list");
            ArrayList<TranslationItem> itemList = new ArrayList<>();
            Type type = new TypeToken<List<TranslationItem>>() {}.getType();
            itemList = !json.isEmpty() ? new Gson().fromJson(json, type) : itemList;
            return itemList;
        } else {
            return null;
        }
    }

    /**
     * Arguments are positional: the two strings, then the source and target language ids, the
     * type, the id and the favorite flag.
     */
    public TranslationItem(
            String sourceText,
            String translatedText,
            int sourceLangId,
            int targetLangId,
            int type,
            int id,
            boolean isFavorite) {
        this.type = type;
        this.id = id;
        this.isFavorite = isFavorite;
        this.sourceText = sourceText;
        this.translatedText = translatedText;
        this.sourceLangId = sourceLangId;
        this.targetLangId = targetLangId;
    }

    /**
     * Fills the language tables and the service settings from the app's resources, once per
     * process; whichever screen the process opens first calls it.
     */
    public static void loadTables(Context context) {
        // Already loaded; later screens reuse the same tables.
        if (languageNames.length > 0) {
            return;
        }
        Resources res = context.getResources();
        baseUrl = res.getString(R.string.setting_base_url);
        pathPrefix = res.getString(R.string.setting_path_prefix);
        spaceReplacement = res.getString(R.string.setting_space_replacement);
        urlSeparator = res.getString(R.string.setting_url_separator);
        urlSuffix = res.getString(R.string.setting_url_suffix);
        escapedApostrophe = res.getString(R.string.setting_escaped_apostrophe);
        endMarker = res.getString(R.string.setting_end_marker);
        languageCodes = res.getStringArray(R.array.language_codes);
        languageSpeechCodes = res.getStringArray(R.array.language_speech_codes);
        speakerSpeechCodes = res.getStringArray(R.array.speaker_speech_codes);
        speakerLocales = res.getStringArray(R.array.speaker_recognizer_locales);
        // Flag arrays hold drawable references, so they are resolved to ids through a TypedArray
        // rather than read as strings.
        languageFlags = drawableIds(res, R.array.language_flags);
        speakerFlags = drawableIds(res, R.array.speaker_flags);
        languageNames = res.getStringArray(R.array.language_names);
    }

    /**
     * Copies each entry's resource id into a new array of the same length, with 0 for an entry
     * that is not a resource; a three-item array gives int[3]. The TypedArray is recycled after
     * reading, as the framework requires.
     */
    private static int[] drawableIds(Resources res, int arrayId) {
        TypedArray array = res.obtainTypedArray(arrayId);
        int[] ids = new int[array.length()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = array.getResourceId(i, 0);
        }
        array.recycle();
        return ids;
    }

    /**
     * Skips the toast when the activity is finishing, and ignores any exception from the check or
     * the toast.
     */
    public static void showToast(Activity activity, String message) {
        try {
            // check is finishing or not
            if (!activity.isFinishing()) {
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns false when there is no ConnectivityManager. On Android 6.0 and later, only an active
     * network with Wi-Fi or cellular transport counts, so one with only another transport such as
     * Ethernet reports false. Null capabilities also give false. Earlier versions use the active
     * NetworkInfo's connected state.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isConnected = false;

        if (connectivityManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Network activeNetwork = connectivityManager.getActiveNetwork();
                NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
                if (capabilities != null) {
                    isConnected = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
                }
            } else {
                // Fallback for older versions
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnected();
            }
        }
        return isConnected;
    }


    /**
     * Reads, prepends and writes back: the whole list is reloaded and re-serialised on every add,
     * with the new item at index 0 so lists read newest first. A missing list starts empty. An
     * item equal to one already stored is added again, not merged. The other three adders follow
     * the same steps with their own keys.
     */
    public static void addFavoriteText(TranslationItem translationItem) {
        List<TranslationItem> savedItems = getFavoriteTexts();
        if (savedItems == null) {
            savedItems = new ArrayList<>();
        }
        savedItems.add(0, translationItem);
        // Convert list back to JSON string
        String updatedJson = new Gson().toJson(savedItems);

        // Save updated JSON string
        LanguagePrefs.getInstance().putString("my_save_fav_text_item_list", updatedJson);
    }

    /**
     * Shares its key with getTexts, so an item added here is returned first by the next getTexts
     * call.
     */
    public static void addText(TranslationItem translationItem) {
        List<TranslationItem> savedItems = getTexts();
        if (savedItems == null) {
            savedItems = new ArrayList<>();
        }
        savedItems.add(0, translationItem);
        // Convert list back to JSON string
        String updatedJson = new Gson().toJson(savedItems);

        // Save updated JSON string
        LanguagePrefs.getInstance().putString("my_save_text_item_list", updatedJson);
    }

    public static void addFavoriteVoice(TranslationItem translationItem) {
        List<TranslationItem> savedItems = getFavoriteVoices();
        if (savedItems == null) {
            savedItems = new ArrayList<>();
        }
        savedItems.add(0, translationItem);
        // Convert list back to JSON string
        String updatedJson = new Gson().toJson(savedItems);

        // Save updated JSON string
        LanguagePrefs.getInstance().putString("my_save_fav_voice_item_list", updatedJson);
    }

    public static void addVoice(TranslationItem translationItem) {
        List<TranslationItem> savedItems = getVoices();
        if (savedItems == null) {
            savedItems = new ArrayList<>();
        }
        savedItems.add(0, translationItem);
        // Convert list back to JSON string
        String updatedJson = new Gson().toJson(savedItems);

        // Save updated JSON string
        LanguagePrefs.getInstance().putString("my_save_voice_item_list", updatedJson);
    }
}
