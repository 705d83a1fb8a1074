// Stand-in for AndroidX's AppCompatActivity: the served AAR needs a chain of AARs and resources
// that Maven cannot put on a class path, and the app only casts to it.
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
