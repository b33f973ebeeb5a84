/*
 * The launch screen. It logs the intent's extras, then opens sign-in when no "Authorization" value
 * is stored, or the main screen when one is. The preferences file is private and named after
 * TorleTixApp's class name.
 */
package vn.torletix.mobile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import vn.torletix.mobile.main.MainActivity;
import vn.torletix.mobile.others.SignInSignUpActivity;

public final class SplashActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DebugLog debugLog = DebugLog.instance;

        StringBuilder builder = (new StringBuilder()).append("SplashActivity ");
        Intent intent = this.getIntent();
        Bundle extras = intent.getExtras();
        // When there are no extras, the logged text is "SplashActivity null".
        debugLog.log(builder.append(extras != null ? extras.toString() : null).toString());
        // Without a stored authorization token the user goes to sign-in first.
        Intent next;
        if (this.getApplication().getSharedPreferences(TorleTixApp.class.getName(), Context.MODE_PRIVATE).getString("Authorization", null) == null) {
            next = new Intent(this, SignInSignUpActivity.class);
        } else {
            next = new Intent(this, MainActivity.class);
        }

        this.startActivity(next);
        // Finishing right after starting the next screen takes the splash off the back stack, so
        // back from that screen does not return here.
        this.finish();
    }
}
