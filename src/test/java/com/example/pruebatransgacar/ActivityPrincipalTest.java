package com.example.pruebatransgacar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.pruebatransgacar.fragments.AcercaDeFragment;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityPrincipalTest {

    private ActivityPrincipal activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(ActivityPrincipal.class).setup().get();
    }

    @After
    public void stop() {
        activity.getQueue().stop();
        ImageLoader.getInstance().destroy();
    }

    private void tap(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private TextView title() {
        return (TextView) activity.findViewById(R.id.main_title);
    }

    private void assertHome() {
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(shown instanceof AcercaDeFragment);
        assertEquals("EmpresaApp", ((TextView) ((ViewGroup) shown.getView()).getChildAt(0)).getText().toString());
        assertEquals(View.GONE, title().getVisibility());
    }

    @Test
    public void startShowsHomeWithTitleHidden() {
        assertHome();
    }

    @Test
    public void homeButtonAfterTabBringsHomeBack() {
        tap(R.id.imageButtonDocumentos);
        assertEquals(View.VISIBLE, title().getVisibility());
        assertEquals("Documentos", title().getText().toString());
        tap(R.id.imageButtonHome);
        assertHome();
    }

    @Test
    public void topBarLinksOpenInViewer() {
        int[] buttons = {R.id.imageButtonWeb, R.id.imageButtonFacebook, R.id.imageButtonYoutube};
        String[] urls = {"http://www.sampletransport.example", "https://www.facebook.com/sampletransport",
                "http://www.youtube.com/sampletransport"};
        for (int i = 0; i < buttons.length; i++) {
            tap(buttons[i]);
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, started.getAction());
            assertEquals(urls[i], started.getDataString());
        }
    }
}
