package unnamed;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the AppCompat screens that do not use the app's toolbar setup.
 */
public abstract class BaseCompatActivity extends AppCompatActivity {
}
