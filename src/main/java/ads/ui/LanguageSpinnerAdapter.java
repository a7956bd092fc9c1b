/*
 * Supplies a Spinner with one row per language name, each row showing the name and a flag loaded
 * with Glide. The dropdown rows are built the same way as the selected view. The names come from
 * the array given to the constructor, and the flags are matched to them by index.
 */
package ads.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.listeners.TranslationItem;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.alvolor.free.voice.translation.conversationapp.all.languages.itranslator.camera.translator.R;

public class LanguageSpinnerAdapter extends ArrayAdapter {
    public Context context;
    public String[] countryNames;

    public static class SpinnerViewHolder {
        public ImageView imageView;
        public TextView nameView;

        public SpinnerViewHolder() {
        }
    }

    public LanguageSpinnerAdapter(Context context, String[] countryNames) {
        // The superclass gets only a layout and no item list, so the count and the row contents
        // come from this class's overrides and not from ArrayAdapter's own data.
        super(context, R.layout.activity_language_title);
        this.countryNames = countryNames;
        this.context = context;
    }

    public int getCount() {
        // The count comes from the names array, so languageFlags must have at least as many entries or
        // binding throws.
        return this.countryNames.length;
    }

    /**
     * Dropdown rows use the same layout and binding as the closed spinner.
     */
    public View getDropDownView(int position, View view, ViewGroup viewGroup) {
        return getView(position, view, viewGroup);
    }

    public View getView(int position, View view, ViewGroup viewGroup) {
        // A new holder is created on every call, but for a recycled view it is replaced by the
        // holder stored in the view's tag.
        SpinnerViewHolder spinnerViewHolder = new SpinnerViewHolder();
        // Views are looked up only when a row is first inflated; a recycled row reuses the holder
        // saved in its tag.
        if (view == null) {
            view = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_language_title, viewGroup, false);
            spinnerViewHolder.nameView = (TextView) view.findViewById(R.id.language_name);
            spinnerViewHolder.imageView = (ImageView) view.findViewById(R.id.language_image);
            view.setTag(spinnerViewHolder);
        } else {
            spinnerViewHolder = (SpinnerViewHolder) view.getTag();
        }
        spinnerViewHolder.nameView.setText(this.countryNames[position]);
        // The flag is looked up by position in TranslationItem.languageFlags, not taken from the
        // adapter data.
        Glide.with(this.context).load(TranslationItem.languageFlags[position]).apply(new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.DATA)).into(spinnerViewHolder.imageView);
        return view;
    }
}
