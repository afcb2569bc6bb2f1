package testsupport;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets TabHost and its TabSpec run their own Android code under Robolectric (named in
 * robolectric.properties). Robolectric's default TabHost shadow keeps the tabs in a list of its own
 * and never puts their indicators into the TabWidget, so the app's tab bar (ImageLoadingActivity,
 * TabPagerAdapter) would find no tab views. These shadows implement nothing: every call goes to
 * the real classes.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup
{
    /**
     * TabSpec gets its own empty shadow too, replacing Robolectric's default one, so setIndicator
     * and setContent run Android's code.
     */
    @Implements(TabHost.TabSpec.class)
    public static class Spec
    {
    }
}
