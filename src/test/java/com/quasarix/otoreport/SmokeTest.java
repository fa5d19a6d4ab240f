package com.quasarix.otoreport;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void home() throws Exception {
        android.content.Context c = RuntimeEnvironment.getApplication();
        server.StandInServer s = AppTestSupport.serve(c);
        AppTestSupport.storeUser(c, 0);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView saldo = a.findViewById(R.id.text_saldo);
        AppTestSupport.waitFor(() -> saldo.getText().toString().equals("1.250.000"));
        System.out.println("running: " + ((TextView) a.findViewById(R.id.text_running)).getText());
        s.stop();
    }
}
