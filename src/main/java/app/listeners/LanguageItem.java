package app.listeners;

/**
 * One row of the language list: its flag drawable, its name and its index in the table the
 * list shows.
 */
public class LanguageItem {
    public int flagUrl;
    public String countryName;
    public int position;

    public LanguageItem(int flag, String countryName, int position) {
        this.flagUrl = flag;
        this.countryName = countryName;
        this.position = position;
    }
}
