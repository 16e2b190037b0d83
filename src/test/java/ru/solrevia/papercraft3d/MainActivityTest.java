package ru.solrevia.papercraft3d;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Skins.clearStatics();
    }

    @Test
    public void launchShowsDefaultSkinCrossedAndBanner() throws Exception {
        MainActivity activity = Skins.launch(context);
        assertEquals(0xFFF0C896, Skins.centre(activity, R.id.iv_head));
        assertEquals(0xFF28A0DC, Skins.centre(activity, R.id.iv_body));
        // The right arm (orange) is shown in the left view, the left arm (red) in the right view.
        assertEquals(0xFFE6781E, Skins.centre(activity, R.id.iv_left_arm));
        assertEquals(0xFFC82828, Skins.centre(activity, R.id.iv_right_arm));
        assertEquals(0, Skins.centre(activity, R.id.iv_head_clothes));
        LinearLayout ad = activity.findViewById(R.id.ad_view);
        assertEquals(View.VISIBLE, ad.getChildAt(ad.getChildCount() - 1).getVisibility());
    }
}
