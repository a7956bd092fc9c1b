/*
 * Shows a searchable, animated list of languages, each with a flag drawable and a numeric id, in a
 * RecyclerView. onCreateView inflates the layout and keeps the list, the search box and the hint
 * text; onViewCreated then reads the "TTS" intent extra, builds one of two hard-coded language
 * lists from it, and wires the adapter, item spacing and entry animation. Each change to the
 * search text goes to the adapter's filter, and the hint is shown only while the query is empty;
 * closing the search shows the hint again. A main-thread handler is emptied when the fragment is
 * destroyed.
 */
package app.conversation;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.LanguageItem;
import ads.ui.LanguageAdapter;
import app.animations.AnimationOption;
import app.decorations.SpacingDecoration;
import com.alvolor.free.voice.translation.conversationapp.all.languages.itranslator.camera.translator.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the search view's own click and close listener, registered in onViewCreated. All
 * fields are public and are filled in onCreateView and onViewCreated, so the views, list and
 * adapter are null before the view is created.
 */
public abstract class LanguageListFragment extends Fragment implements View.OnClickListener, SearchView.OnCloseListener {
    /**
     * Replaced with a new ArrayList on every onViewCreated. In both lists the id given as the
     * third argument equals the entry's position, counting from 0.
     */
    public List<LanguageItem> languages;
    /**
     * Always set to animations[0]. Its resourceId is loaded as the RecyclerView's layout animation
     * at the end of onViewCreated.
     */
    public AnimationOption layoutAnimation;
    public RecyclerView recyclerView;
    public LanguageAdapter adapter;
    public SearchView searchView;
    public TextView hintText;
    /**
     * Comes from the activity intent's "TTS" extra and is read twice in onViewCreated with
     * different defaults. The first read picks the list, and the second read is the value the
     * adapter gets. Both reads agree when the key is present.
     */
    public int ttsMode;

    /**
     * Holds a single option. Adding entries here changes nothing on screen unless the index used
     * for layoutAnimation changes too.
     */
    public AnimationOption[] animations;
    /**
     * Bound to the main looper, so anything posted to it runs on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Passing a null token removes every pending callback and message on this handler. Nothing
     * queued on it can then run after the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself. Passing the container still lets the root's layout params resolve
        // against it.
        View root=inflater.inflate(R.layout.fragle_list, container, false);
        // The three views cached here are used later in onViewCreated and in the listeners. The
        // layout must contain these ids, or those later calls fail with a NullPointerException.
        this.recyclerView =root.findViewById(R.id.recycler_view);
        this.searchView=root.findViewById(R.id.tv_search);
        this.hintText=root.findViewById(R.id.hint_text);

        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Rebuilt each time the view is created, together with layoutAnimation.
        animations = new AnimationOption[]{
                new AnimationOption("Slide from bottom", R.anim.layout_animation_from_bottom),
        };
        layoutAnimation = animations[0];
          // Below API 19 the extras are null and ttsMode keeps its field default of 0. An absent
          // "TTS" key reads as -1 here, so the short list below is chosen.
          Bundle extras=Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? getActivity().getIntent().getExtras():null;
        if (extras!= null) {
            // When extras exist but have no "TTS" key, ttsMode becomes -1. When the extras are
            // null, the field keeps whatever value it already had.
            ttsMode= extras.getInt("TTS",-1 );
        }
        // A tap on the search view expands it (see onClick). Closing it calls onClose, which shows
        // the hint again.
        this.searchView.setOnClickListener(this);
        this.searchView.setOnCloseListener(this);
        this.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String text) {

                // The adapter is only assigned near the end of this method. The null check covers
                // text events that arrive before that, and such events only toggle the hint.
                if (adapter != null) {
                    // The full current query is passed each time, not just the change. For
                    // example, typing "f" then "r" filters first by "f" and then by "fr".
                    adapter.filter.filter(text);
                }
                // An empty query shows the hint and any other text hides it. For example, typing
                // "fr" hides the hint, and deleting back to "" shows it again.
                hintText.setVisibility(text.equals("") ? View.VISIBLE : View.GONE);
                return false;
            }

        });
        // A fresh list is built on every view creation, so returning to this fragment never
        // appends a second copy of the languages.
        this.languages = new ArrayList<>();
        // Any value of 4 or more builds the 64-entry list, with ids 0 to 63. Any value of 3 or
        // less builds the 110-entry list in the else branch, with ids 0 to 109; this includes the
        // -1 from a missing key and the 0 field default. Ids are positions within the chosen list,
        // so the same language has different ids in the two lists. For example, Arabic is 2 here
        // but 3 in the longer list.
        if (this.ttsMode > 3) {
            this.languages.add(new LanguageItem(R.drawable.afrikaans, "Afrikaans", 0));
            this.languages.add(new LanguageItem(R.drawable.amharic, "Amharic", 1));
            this.languages.add(new LanguageItem(R.drawable.arabic, "Arabic", 2));
            this.languages.add(new LanguageItem(R.drawable.armenian, "Armenian", 3));
            this.languages.add(new LanguageItem(R.drawable.azerbaijani, "Azerbaijani", 4));
            this.languages.add(new LanguageItem(R.drawable.basque, "Basque", 5));
            this.languages.add(new LanguageItem(R.drawable.bengali, "Bengali", 6));
            this.languages.add(new LanguageItem(R.drawable.bulgarian, "Bulgarian", 7));
            this.languages.add(new LanguageItem(R.drawable.catalan, "Catalan", 8));
            this.languages.add(new LanguageItem(R.drawable.chinese_simplified, "Chinese (Simplified)", 9));
            this.languages.add(new LanguageItem(R.drawable.chinese_simplified, "Chinese (Traditional)", 10));
            this.languages.add(new LanguageItem(R.drawable.corsican, "Corsican", 11));
            this.languages.add(new LanguageItem(R.drawable.czech, "Czech", 12));
            this.languages.add(new LanguageItem(R.drawable.danish, "Danish", 13));
            this.languages.add(new LanguageItem(R.drawable.dutch, "Dutch", 14));
            this.languages.add(new LanguageItem(R.drawable.english, "English", 15));
            this.languages.add(new LanguageItem(R.drawable.filipino, "Filipino", 16));
            this.languages.add(new LanguageItem(R.drawable.finnish, "Finnish", 17));
            this.languages.add(new LanguageItem(R.drawable.french, "French", 18));
            this.languages.add(new LanguageItem(R.drawable.galician, "Galician", 19));
            this.languages.add(new LanguageItem(R.drawable.georgian, "Georgian", 20));
            this.languages.add(new LanguageItem(R.drawable.german, "German", 21));
            this.languages.add(new LanguageItem(R.drawable.greek, "Greek", 22));
            this.languages.add(new LanguageItem(R.drawable.gujarati, "Gujarati", 23));
            this.languages.add(new LanguageItem(R.drawable.hebrew, "Hebrew", 24));
            this.languages.add(new LanguageItem(R.drawable.hindi, "Hindi", 25));
            this.languages.add(new LanguageItem(R.drawable.hungarian, "Hungarian", 26));
            this.languages.add(new LanguageItem(R.drawable.iiceland, "Icelandic", 27));
            this.languages.add(new LanguageItem(R.drawable.indonesian, "Indonesian", 28));
            this.languages.add(new LanguageItem(R.drawable.italian, "Italian", 29));
            this.languages.add(new LanguageItem(R.drawable.japanese, "Japanese", 30));
            this.languages.add(new LanguageItem(R.drawable.javanese, "Javanese", 31));
            this.languages.add(new LanguageItem(R.drawable.kannada, "Kannada", 32));
            this.languages.add(new LanguageItem(R.drawable.khmer, "Khmer", 33));
            this.languages.add(new LanguageItem(R.drawable.korean, "Korean", 34));
            this.languages.add(new LanguageItem(R.drawable.lao, "Lao", 35));
            this.languages.add(new LanguageItem(R.drawable.latvian, "Latvian", 36));
            this.languages.add(new LanguageItem(R.drawable.lithuanian, "Lithuanian", 37));
            this.languages.add(new LanguageItem(R.drawable.malay, "Malay", 38));
            this.languages.add(new LanguageItem(R.drawable.malayalam, "Malayalam", 39));
            this.languages.add(new LanguageItem(R.drawable.marathi, "Marathi", 40));
            this.languages.add(new LanguageItem(R.drawable.nepali, "Nepali", 41));
            this.languages.add(new LanguageItem(R.drawable.norwegian, "Norwegian", 42));
            this.languages.add(new LanguageItem(R.drawable.persian, "Persian", 43));
            this.languages.add(new LanguageItem(R.drawable.polish, "Polish", 44));
            this.languages.add(new LanguageItem(R.drawable.portuguese, "Portuguese", 45));
            this.languages.add(new LanguageItem(R.drawable.romanian, "Romanian", 46));
            this.languages.add(new LanguageItem(R.drawable.russian, "Russian", 47));
            this.languages.add(new LanguageItem(R.drawable.serbian, "Serbian", 48));
            this.languages.add(new LanguageItem(R.drawable.sinhala, "Sinhala", 49));
            this.languages.add(new LanguageItem(R.drawable.slovak, "Slovak", 50));
            this.languages.add(new LanguageItem(R.drawable.slovenian, "Slovenian", 51));
            this.languages.add(new LanguageItem(R.drawable.spanish, "Spanish", 52));
            this.languages.add(new LanguageItem(R.drawable.sundanese, "Sundanese", 53));
            this.languages.add(new LanguageItem(R.drawable.swahili, "Swahili", 54));
            this.languages.add(new LanguageItem(R.drawable.swedish, "Swedish", 55));
            this.languages.add(new LanguageItem(R.drawable.tamil, "Tamil", 56));
            this.languages.add(new LanguageItem(R.drawable.telugu, "Telugu", 57));
            this.languages.add(new LanguageItem(R.drawable.thai, "Thai", 58));
            this.languages.add(new LanguageItem(R.drawable.turkish, "Turkish", 59));
            this.languages.add(new LanguageItem(R.drawable.ukrainian, "Ukrainian", 60));
            this.languages.add(new LanguageItem(R.drawable.urdu, "Urdu", 61));
            this.languages.add(new LanguageItem(R.drawable.vietnamese, "Vietnamese", 62));
            this.languages.add(new LanguageItem(R.drawable.zulu, "Zulu", 63));


        } else {
            // The longer list adds languages such as Albanian and Belarusian, and each one shifts
            // every later id. Any code that turns an id back into a language must use the same
            // list that was built here.
            this.languages.add(new LanguageItem(R.drawable.afrikaans, "Afrikaans", 0));
            this.languages.add(new LanguageItem(R.drawable.albania, "Albanian", 1));
            this.languages.add(new LanguageItem(R.drawable.amharic, "Amharic", 2));
            this.languages.add(new LanguageItem(R.drawable.arabic, "Arabic", 3));
            this.languages.add(new LanguageItem(R.drawable.armenian, "Armenian", 4));
            this.languages.add(new LanguageItem(R.drawable.azerbaijani, "Azerbaijani", 5));
            this.languages.add(new LanguageItem(R.drawable.basque, "Basque", 6));
            this.languages.add(new LanguageItem(R.drawable.belarusian, "Belarusian", 7));
            this.languages.add(new LanguageItem(R.drawable.bengali, "Bengali", 8));
            this.languages.add(new LanguageItem(R.drawable.bosnian, "Bosnian", 9));
            this.languages.add(new LanguageItem(R.drawable.bulgarian, "Bulgarian", 10));
            this.languages.add(new LanguageItem(R.drawable.catalan, "Catalan", 11));
            this.languages.add(new LanguageItem(R.drawable.cebuano, "Cebuano", 12));
            this.languages.add(new LanguageItem(R.drawable.chichewa, "Chichewa", 13));
            this.languages.add(new LanguageItem(R.drawable.chinese_simplified, "Chinese(Simplified)", 14));
            this.languages.add(new LanguageItem(R.drawable.chinese_simplified, "Chinese(Traditional)", 15));
            this.languages.add(new LanguageItem(R.drawable.corsican, "Corsican", 16));
            this.languages.add(new LanguageItem(R.drawable.croatian, "Croatian", 17));
            this.languages.add(new LanguageItem(R.drawable.czech, "Czech", 18));
            this.languages.add(new LanguageItem(R.drawable.danish, "Danish", 19));
            this.languages.add(new LanguageItem(R.drawable.dutch, "Dutch", 20));
            this.languages.add(new LanguageItem(R.drawable.english, "English", 21));
            this.languages.add(new LanguageItem(R.drawable.esperanto, "Esperanto", 22));
            this.languages.add(new LanguageItem(R.drawable.estonian, "Estonian", 23));
            this.languages.add(new LanguageItem(R.drawable.filipino, "Filipino", 24));
            this.languages.add(new LanguageItem(R.drawable.finnish, "Finnish", 25));
            this.languages.add(new LanguageItem(R.drawable.french, "French", 26));
            this.languages.add(new LanguageItem(R.drawable.frisian, "Frisian", 27));
            this.languages.add(new LanguageItem(R.drawable.galician, "Galician", 28));
            this.languages.add(new LanguageItem(R.drawable.georgian, "Georgian", 29));
            this.languages.add(new LanguageItem(R.drawable.german, "German", 30));
            this.languages.add(new LanguageItem(R.drawable.greek, "Greek", 31));
            this.languages.add(new LanguageItem(R.drawable.gujarati, "Gujarati", 32));
            this.languages.add(new LanguageItem(R.drawable.haitian_creole, "Haitian Creol", 33));
            this.languages.add(new LanguageItem(R.drawable.hausa, "Hausa", 34));
            this.languages.add(new LanguageItem(R.drawable.hawaiian, "Hawaiian", 35));
            this.languages.add(new LanguageItem(R.drawable.hebrew, "Hebrew", 36));
            this.languages.add(new LanguageItem(R.drawable.hindi, "Hindi", 37));
            this.languages.add(new LanguageItem(R.drawable.hmong, "Hmong", 38));
            this.languages.add(new LanguageItem(R.drawable.hungarian, "Hungarian", 39));
            this.languages.add(new LanguageItem(R.drawable.iiceland, "Icelandic", 40));
            this.languages.add(new LanguageItem(R.drawable.igbo, "Igbo", 41));
            this.languages.add(new LanguageItem(R.drawable.indonesian, "Indonesian", 42));
            this.languages.add(new LanguageItem(R.drawable.irish, "Irish", 43));
            this.languages.add(new LanguageItem(R.drawable.italian, "Italian", 44));
            this.languages.add(new LanguageItem(R.drawable.japanese, "Japanese", 45));
            this.languages.add(new LanguageItem(R.drawable.javanese, "Javanese", 46));
            this.languages.add(new LanguageItem(R.drawable.kannada, "Kannada", 47));
            this.languages.add(new LanguageItem(R.drawable.kazakh, "Kazakh", 48));
            this.languages.add(new LanguageItem(R.drawable.khmer, "Khmer", 49));
            this.languages.add(new LanguageItem(R.drawable.kinyarwanda, "Kinyarwanda", 50));
            this.languages.add(new LanguageItem(R.drawable.korean, "Korean", 51));
            this.languages.add(new LanguageItem(R.drawable.kurdishh, "Kurdish(Kurmanji)", 52));
            this.languages.add(new LanguageItem(R.drawable.kyrgyz, "Kyrgyz", 53));
            this.languages.add(new LanguageItem(R.drawable.lao, "Lao", 54));
            this.languages.add(new LanguageItem(R.drawable.latin_flag, "Latin", 55));
            this.languages.add(new LanguageItem(R.drawable.latvian, "Latvian", 56));
            this.languages.add(new LanguageItem(R.drawable.lithuanian, "Lithuanian", 57));
            this.languages.add(new LanguageItem(R.drawable.luxembourgish, "Luxembourgish", 58));
            this.languages.add(new LanguageItem(R.drawable.macedonian, "Macedonian", 59));
            this.languages.add(new LanguageItem(R.drawable.malagasy, "Malagasy", 60));
            this.languages.add(new LanguageItem(R.drawable.malay, "Malay", 61));
            this.languages.add(new LanguageItem(R.drawable.malayalam, "Malayalam", 62));
            this.languages.add(new LanguageItem(R.drawable.maltese, "Maltese", 63));
            this.languages.add(new LanguageItem(R.drawable.maori, "Maori", 64));
            this.languages.add(new LanguageItem(R.drawable.marathi, "Marathi", 65));
            this.languages.add(new LanguageItem(R.drawable.mongolian, "Mongolian", 66));
            this.languages.add(new LanguageItem(R.drawable.myanmar, "Myanmar(Burmese)", 67));
            this.languages.add(new LanguageItem(R.drawable.nepali, "Nepali", 68));
            this.languages.add(new LanguageItem(R.drawable.norwegian, "Norwegian", 69));
            this.languages.add(new LanguageItem(R.drawable.norwegian, "Nyanja", 70));
            this.languages.add(new LanguageItem(R.drawable.hindi, "Odia(Oriya)", 71));
            this.languages.add(new LanguageItem(R.drawable.pashto, "Pashto", 72));
            this.languages.add(new LanguageItem(R.drawable.persian, "Persian", 73));
            this.languages.add(new LanguageItem(R.drawable.polish, "Polish", 74));
            this.languages.add(new LanguageItem(R.drawable.portuguese, "Portuguese", 75));
            this.languages.add(new LanguageItem(R.drawable.punjabi, "Punjabi", 76));
            this.languages.add(new LanguageItem(R.drawable.romanian, "Romanian", 77));
            this.languages.add(new LanguageItem(R.drawable.russian, "Russian", 78));
            this.languages.add(new LanguageItem(R.drawable.samoan, "Samoan", 79));
            this.languages.add(new LanguageItem(R.drawable.scots_gaelic, "Scots Gaeli", 80));
            this.languages.add(new LanguageItem(R.drawable.serbian, "Serbian", 81));
            this.languages.add(new LanguageItem(R.drawable.sesotho, "Sesotho", 82));
            this.languages.add(new LanguageItem(R.drawable.shona, "Shona", 83));
            this.languages.add(new LanguageItem(R.drawable.sindhi, "Sindhi", 84));
            this.languages.add(new LanguageItem(R.drawable.sinhala, "Sinhala", 85));
            this.languages.add(new LanguageItem(R.drawable.slovak, "Slovak", 86));
            this.languages.add(new LanguageItem(R.drawable.slovenian, "Slovenian", 87));
            this.languages.add(new LanguageItem(R.drawable.somali, "Somali", 88));
            this.languages.add(new LanguageItem(R.drawable.spanish, "Spanish", 89));
            this.languages.add(new LanguageItem(R.drawable.sundanese, "Sundanese", 90));
            this.languages.add(new LanguageItem(R.drawable.swahili, "Swahili", 91));
            this.languages.add(new LanguageItem(R.drawable.swedish, "Swedish", 92));
            this.languages.add(new LanguageItem(R.drawable.tajik, "Tajik", 93));
            this.languages.add(new LanguageItem(R.drawable.tamil, "Tamil", 94));
            this.languages.add(new LanguageItem(R.drawable.tatarr, "Tatar", 95));
            this.languages.add(new LanguageItem(R.drawable.telugu, "Telugu", 96));
            this.languages.add(new LanguageItem(R.drawable.thai, "Thai", 97));
            this.languages.add(new LanguageItem(R.drawable.turkish, "Turkish", 98));
            this.languages.add(new LanguageItem(R.drawable.turkmenn, "Turkmen", 99));
            this.languages.add(new LanguageItem(R.drawable.ukrainian, "Ukrainian", 100));
            this.languages.add(new LanguageItem(R.drawable.urdu, "Urdu", 101));
            this.languages.add(new LanguageItem(R.drawable.uyghurr, "Uyghur", 102));
            this.languages.add(new LanguageItem(R.drawable.uzbek, "Uzbek", 103));
            this.languages.add(new LanguageItem(R.drawable.vietnamese, "Vietnamese", 104));
            this.languages.add(new LanguageItem(R.drawable.welsh, "Welsh", 105));
            this.languages.add(new LanguageItem(R.drawable.xhosa, "Xhosa", 106));
            this.languages.add(new LanguageItem(R.drawable.yiddish, "Yiddish", 107));
            this.languages.add(new LanguageItem(R.drawable.yoruba, "Yoruba", 108));
            this.languages.add(new LanguageItem(R.drawable.zulu, "Zulu", 109));

        }

            // The small spacing dimension is converted to a whole number of pixels. The
            // SpacingDecoration added below uses it.
            int spacing =     getResources()
                            .getDimensionPixelOffset(R.dimen.default_spacing_small);
        // This second read uses getInt without a default, so a missing "TTS" key yields 0. With
        // extras present but no key, the list was therefore chosen with -1 while the adapter
        // receives 0. Below API 19 the extras are null and ttsMode keeps its earlier value.
        Bundle adapterExtras=Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ?getActivity().getIntent().getExtras():null;
        if (adapterExtras != null) {
            ttsMode = adapterExtras.getInt("TTS");
        }
          // Lays the items out as a vertical list, with the first entry at the top.
          this.recyclerView.setLayoutManager(new LinearLayoutManager(this.recyclerView.getContext(), LinearLayoutManager.VERTICAL, false));
            // The adapter receives the list built above and the ttsMode from the second read. The
            // search filter works through this same adapter.
            this.adapter =  new LanguageAdapter(getActivity(),languages, ttsMode);
        this.recyclerView.setAdapter(this.adapter);
          // Each onCreateView inflates a new RecyclerView, so exactly one decoration is added per
          // view instead of piling up across recreations.
          this.recyclerView.addItemDecoration(new SpacingDecoration(spacing));
        // The animation resource comes from the selected option, here the slide-from-bottom layout
        // animation. It is loaded with the RecyclerView's own context.
        LayoutAnimationController controller=AnimationUtils.loadLayoutAnimation(recyclerView.getContext(), layoutAnimation.resourceId);
        recyclerView.setLayoutAnimation(controller);
        // After the data-change notice, scheduleLayoutAnimation makes the layout animation run on
        // the next layout pass. As a result, the entries animate in as they first appear.
        recyclerView.getAdapter().notifyDataSetChanged();
        recyclerView.scheduleLayoutAnimation();
    }

    /**
     * Only the search view, with id tv_search, is handled here. A click from any other view does
     * nothing.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_search) {
            // Expands the search view, so a tap anywhere on it opens the query field and not just
            // a tap on its icon.
            this.searchView.setIconified(false);
        }
    }

    /**
     * Showing the hint here keeps the same rule onQueryTextChange uses: the hint is visible
     * whenever there is no active query.
     */
    @Override
    public boolean onClose() {
        this.hintText.setVisibility(View.VISIBLE);
        // Returning false lets the SearchView run its own close handling. Returning true would
        // block it.
        return false;
    }
}
