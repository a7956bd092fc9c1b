package app.listeners;

/**
 * One row of the language list: its flag drawable, its name and its index in the table the
 * list shows.
 */
public class LanguageItem {
    public int flag;
    public String countryName;
    public int position;

    public LanguageItem(int flag, String countryName, int position) {
        this.flag = flag;
        this.countryName = countryName;
        this.position = position;
    }
}
