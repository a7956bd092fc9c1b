/*
 * Shows language rows (flag and name) in a RecyclerView, narrows them by a name search through a
 * Filter, and on a tap saves the chosen language to LanguagePrefs and closes the hosting activity.
 * The displayed list is the caller's own list, cleared and refilled in place by publishResults,
 * while a copy taken at construction is the fixed source every search reads from. The mode value
 * chosen by the caller decides which preference pair a tap writes. The context must be an
 * Activity, because taps and results cast it to one.
 */
package ads.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import app.listeners.LanguageItem;
import com.alvolor.free.voice.translation.conversationapp.all.languages.itranslator.camera.translator.prefs.LanguagePrefs;
import com.alvolor.free.voice.translation.conversationapp.all.languages.itranslator.camera.translator.R;

import java.util.ArrayList;
import java.util.List;

public class LanguageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    public Context context;
    /**
     * The caller's list object itself: publishResults clears and refills it, so the caller sees
     * each filter result too.
     */
    public List<LanguageItem> languages;
    /**
     * Snapshot taken in the constructor; every search scans it, so later changes to the caller's
     * list never reach the search.
     */
    public List<LanguageItem> allLanguages;
    /**
     * Set when a search adds a match, and cleared only when a later search comes back empty.
     * Example: "fra" matches a row and sets it; "frax" matches nothing, so the toast shows once
     * and the flag drops; "fraxy" then finds nothing with the flag already false, so no toast
     * appears.
     */
    public boolean matchFound = false;
    /**
     * Selects the preference pair a tap writes. Values 1 to 8 each have a branch; any other value
     * makes a tap do nothing.
     */
    public int mode;

    public LanguageAdapter(Context context, List<LanguageItem> languages, int mode) {
        this.languages = languages;
        this.context = context;
        // Copies the entries so that clearing languages during filtering cannot empty the search
        // source.
        this.allLanguages = new ArrayList(languages);
        this.mode = mode;
    }

    @Override
    public int getItemCount() {
        return this.languages.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        LanguageItem languageItem = this.languages.get(position);
        LanguageViewHolder languageViewHolder = (LanguageViewHolder) viewHolder;
        // Loads the item's flag drawable into the row's image view.
        Glide.with(this.context).load(languageItem.flag).apply(new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.DATA)).into(languageViewHolder.image);
        languageViewHolder.name.setText(languageItem.countryName);
    }

    public Filter getFilter() {
        return this.filter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Every row uses the same layout, so viewType is ignored.
        return new LanguageViewHolder(LayoutInflater.from(this.context).inflate(R.layout.row_empty_card, viewGroup, false));
    }

    /**
     * performFiltering builds a new list from allLanguages, and publishResults copies that list
     * into languages and redraws.
     */
    public Filter filter = new Filter() {
        public FilterResults performFiltering(CharSequence charSequence) {
            List list = new ArrayList();
            // A null or empty query restores every language.
            if (charSequence == null || charSequence.length() == 0) {
                list.addAll(allLanguages);
            } else {
                // The query is lowercased and trimmed and the name is only lowercased, so "  FR "
                // becomes "fr" and matches any name containing "fr" anywhere, not just at its
                // start.
                String query = charSequence.toString().toLowerCase().trim();
                for (LanguageItem languageItem : allLanguages) {
                    if (languageItem.countryName.toLowerCase().contains(query)) {
                        list.add(languageItem);
                        matchFound = true;
                    }
                }
            }
            // Shows the toast only when this query found nothing but an earlier one had set
            // matchFound, then resets the flag.
            if (list.isEmpty() && matchFound) {
                matchFound = false;
                Toast.makeText(context, "This Language Not Available", Toast.LENGTH_SHORT).show();
            }
            FilterResults filterResults = new FilterResults();
            filterResults.values = list;
            return filterResults;
        }

        public void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Clears first so that the filter result replaces the old rows rather than being
            // appended to them.
            languages.clear();
            languages.addAll((List) filterResults.values);
            notifyDataSetChanged();
        }
    };

    /**
     * Only the card view gets the click listener, so taps on the rest of the row are not handled
     * here.
     */
    public class LanguageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView image;
        public TextView name;
        public CardView card;

        public LanguageViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.language_image);
            name = (TextView) view.findViewById(R.id.language_name);
            card = (CardView) view.findViewById(R.id.language_clicked);
            card.setOnClickListener(this);
        }

        public void onClick(View view) {
            if (view.getId() == R.id.language_clicked) {
                // Each branch stores the item's own position field and its countryName, which stay
                // the same whether or not the list is filtered, then returns an empty Intent with
                // RESULT_OK and finishes the activity. The choice reaches the caller only through
                // LanguagePrefs.
                Intent intent;
                if (mode == 5) {
                    intent = new Intent();
                    // Mode 5 writes its two raw keys through separate editors, each applied on its
                    // own.
                    LanguagePrefs.getInstance();
                    SharedPreferences.Editor editor = LanguagePrefs.preferences.edit();
                    // getAdapterPosition() is the holder's adapter position, which indexes the filtered list rather
                    // than the full one.
                    editor.putInt("SaveMySpeechLanguagePathPosition", languages.get(getAdapterPosition()).position);
                    editor.apply();
                    LanguagePrefs.getInstance();
                    SharedPreferences.Editor countryEditor = LanguagePrefs.preferences.edit();
                    countryEditor.putString("SaveMySpeechCountryName", languages.get(getAdapterPosition()).countryName);
                    countryEditor.apply();
                    ((Activity) context).setResult(Activity.RESULT_OK, intent);
                    ((Activity) context).finish();
                } else if (mode == 2) {
                    intent = new Intent();
                    // Mode 2 sets the "from" language and mode 3 the "to" language.
                    LanguagePrefs.getInstance().setFromLanguageIndex(languages.get(getAdapterPosition()).position);
                    LanguagePrefs.getInstance().setFromLanguageName(languages.get(getAdapterPosition()).countryName);
                    ((Activity) context).setResult(Activity.RESULT_OK, intent);
                    ((Activity) context).finish();
                } else if (mode == 3) {
                    intent = new Intent();
                    LanguagePrefs.getInstance().setToLanguageIndex(languages.get(getAdapterPosition()).position);
                    LanguagePrefs.getInstance().setToLanguageName(languages.get(getAdapterPosition()).countryName);
                    ((Activity) context).setResult(Activity.RESULT_OK, intent);
                    ((Activity) context).finish();
                } else if (mode == 4) {
                    intent = new Intent();
                    // Modes 4 and 6 write a separate from/to pair through their own setters.
                    LanguagePrefs.getInstance().setFromIndex(languages.get(getAdapterPosition()).position);
                    LanguagePrefs.getInstance().setFromName(languages.get(getAdapterPosition()).countryName);
                    ((Activity) context).setResult(Activity.RESULT_OK, intent);
                    ((Activity) context).finish();
                } else if (mode == 6) {
                    intent = new Intent();
                    LanguagePrefs.getInstance().setToIndex(languages.get(getAdapterPosition()).position);
                    LanguagePrefs.getInstance().setToName(languages.get(getAdapterPosition()).countryName);
                    ((Activity) context).setResult(Activity.RESULT_OK, intent);
                    ((Activity) context).finish();
                } else if (mode == 8) {
                    intent = new Intent();
                    // Mode 8 writes the conversation "from" side and mode 7 the conversation "to"
                    // side.
                    LanguagePrefs.getInstance().setConversationFromIndex(languages.get(getAdapterPosition()).position);
                    LanguagePrefs.getInstance().setConversationFromName(languages.get(getAdapterPosition()).countryName);
                    ((Activity) context).setResult(Activity.RESULT_OK, intent);
                    ((Activity) context).finish();
                } else if (mode == 7) {
                    intent = new Intent();
                    LanguagePrefs.getInstance().setConversationToIndex(languages.get(getAdapterPosition()).position);
                    LanguagePrefs.getInstance().setConversationToName(languages.get(getAdapterPosition()).countryName);
                    ((Activity) context).setResult(Activity.RESULT_OK, intent);
                    ((Activity) context).finish();
                } else if (mode == 1) {
                    intent = new Intent();
                    // Mode 1 writes its index and name to two raw keys, following the same pattern
                    // as mode 5.
                    LanguagePrefs.getInstance();
                    SharedPreferences.Editor editor = LanguagePrefs.preferences.edit();
                    editor.putInt("SaveMyToCameraLanguagePathPosition", languages.get(getAdapterPosition()).position);
                    editor.apply();
                    LanguagePrefs.getInstance();
                    SharedPreferences.Editor countryEditor = LanguagePrefs.preferences.edit();
                    countryEditor.putString("SaveMyToCameraCountryName", languages.get(getAdapterPosition()).countryName);
                    countryEditor.apply();
                    ((Activity) context).setResult(Activity.RESULT_OK, intent);
                    ((Activity) context).finish();
                }
            }
        }
    }
}
