package com.briredex.judicial.redress;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.briredex.judicial.redress.manager.auth.AuthManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: Robolectric creates MyApplication from the manifest, the launcher activity opens, the
 * user logs in, and the main screen finds the prisoner by the device's IMEI at the API server
 * stand-in. Prints each screen. Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        System.out.println("Application: " + app.getClass().getName());
        System.out.println("API server stand-in: " + server.apiUrl());

        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity login = Robolectric.buildActivity(
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher)
                .setup().get();
        print(login);

        ((EditText) login.findViewById(R.id.user_name)).setText("zhangwei");
        ((EditText) login.findViewById(R.id.pass_word)).setText("123456");
        login.findViewById(R.id.login_button).performClick();

        Activity main = openStarted(login);
        AuthManager auth = AuthManager.getInstance(app);
        waitFor(() -> auth.getUid() != 0);
        print(main);
        System.out.println("Prisoner found by IMEI " + auth.getIMEI() + ": " + auth.getUid() + " "
                + auth.getUserName() + ", " + auth.getCity() + " " + auth.getDisctrict() + ", "
                + auth.getUnit() + ", medical parole " + auth.getIsMedical());
    }

    private static void print(Activity activity) {
        System.out.println("[" + activity.getClass().getSimpleName() + "] "
                + texts(activity.getWindow().getDecorView()));
    }
}
