package ads.ui;

import c.n.a.q;

public class TabPagerAdapter extends q {
    public TabPagerAdapter(c.n.a.j fragmentManager) {
        // The value 1 is passed to the superclass constructor as its behaviour flag.
        super(fragmentManager, 1);
    }
}
