package com.alvolor.free.voice.translation.conversationapp.all.languages.itranslator.camera.translator.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preferences file: saved lists, the language each picker mode chose and the
 * ad-free flag. Picker mode N writes slot N; the text screen reads slots 2/3, the voice screen
 * 4/6 and the conversation screen 8/7. Slots 2/3 index the 110-language table, the others the
 * 64-language table; both default to English.
 */
public class LanguagePrefs {
    public static SharedPreferences preferences;
    public static LanguagePrefs instance;

    public LanguagePrefs(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("my_translator_prefs", Context.MODE_PRIVATE);
        instance = this;
    }

    public static LanguagePrefs getInstance() {
        return instance;
    }

    public static SharedPreferences getPrefs() {
        return preferences;
    }

    public boolean contains(String key) {
        return preferences.contains(key);
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /** The purchase flag; nothing in the app buys, so it stays false and ads load. */
    public boolean isAdFree() {
        return preferences.getBoolean("adFree", false);
    }

    public boolean isPremium() {
        return isAdFree();
    }

    public boolean hasLanguage() {
        return isAdFree();
    }

    public boolean isAdsRemoved() {
        return isAdFree();
    }

    private int getPosition(int slot) {
        return preferences.getInt("SaveMyLanguagePosition" + slot, slot < 4 ? 21 : 15);
    }

    private String getCountry(int slot) {
        return preferences.getString("SaveMyLanguageCountry" + slot, "English");
    }

    private void setPosition(int slot, int position) {
        preferences.edit().putInt("SaveMyLanguagePosition" + slot, position).apply();
    }

    private void setCountry(int slot, String country) {
        preferences.edit().putString("SaveMyLanguageCountry" + slot, country).apply();
    }

    // text translator: picker modes 2 (from) and 3 (to)
    public int getFromLanguageIndex() { return getPosition(2); }
    public int getToLanguageIndex() { return getPosition(3); }
    public String getFromLanguageName() { return getCountry(2); }
    public String getToLanguageName() { return getCountry(3); }
    public void setFromLanguageIndex(int index) { setPosition(2, index); }
    public void setToLanguageIndex(int index) { setPosition(3, index); }
    public void setFromLanguageName(String name) { setCountry(2, name); }
    public void setToLanguageName(String name) { setCountry(3, name); }

    // voice translator: picker modes 4 (from) and 6 (to)
    public int getFromIndex() { return getPosition(4); }
    public int getToIndex() { return getPosition(6); }
    public String getFromName() { return getCountry(4); }
    public String getToName() { return getCountry(6); }
    public void setFromIndex(int index) { setPosition(4, index); }
    public void setToIndex(int index) { setPosition(6, index); }
    public void setFromName(String name) { setCountry(4, name); }
    public void setToName(String name) { setCountry(6, name); }

    // conversation: picker modes 8 (from) and 7 (to)
    public int getConversationFromIndex() { return getPosition(8); }
    public int getConversationToIndex() { return getPosition(7); }
    public String getConversationFromName() { return getCountry(8); }
    public String getConversationToName() { return getCountry(7); }
    public void setConversationFromIndex(int index) { setPosition(8, index); }
    public void setConversationToIndex(int index) { setPosition(7, index); }
    public void setConversationFromName(String name) { setCountry(8, name); }
    public void setConversationToName(String name) { setCountry(7, name); }

    /** Camera target, written by picker mode 1 under its raw keys; position 0 is Afrikaans. */
    public String getLanguageName() {
        return preferences.getString("SaveMyToCameraCountryName", "Afrikaans");
    }

    // quick copy target, in the 110-language table
    public int getMyQuickToLanguagePathPosition() {
        return preferences.getInt("SaveMyQuickToLanguagePathPosition", 21);
    }

    public void saveMyQuickToLanguagePathPosition(int position) {
        preferences.edit().putInt("SaveMyQuickToLanguagePathPosition", position).apply();
    }

    public String getMyToQuickCountryName() {
        return preferences.getString("SaveMyToQuickCountryName", "English");
    }

    public void saveMyToQuickCountryName(String country) {
        preferences.edit().putString("SaveMyToQuickCountryName", country).apply();
    }
}
