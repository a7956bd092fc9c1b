/*
 * Supplies the three fragments of the main screen's pager and creates a new fragment whenever one
 * is requested for a position.
 */
package ads.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.conversation.ConversationFragment;
import app.conversation.TextTranslatorFragment;
import app.conversation.TextTranslatorFragment2;

public class TabPagerAdapter extends FragmentPagerAdapter {
    public TabPagerAdapter(FragmentManager fragmentManager) {
        // With this behavior only the visible fragment reaches RESUMED; the others stop at
        // STARTED.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    // The main screen's tabs: conversation, text, voice.
    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 or 1 yields TextTranslatorFragment2.
        return position == 0 ? new ConversationFragment() : position == 1 ? new TextTranslatorFragment() : new TextTranslatorFragment2();
    }

    @Override
    public int getCount() {
        // Must agree with the positions handled in getItem.
        return 3;
    }
}
