package unnamed;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** The application context in the app's language: the device language when the app has it, else English. */
public class LocaleHelper {

    static final List<String> LANGUAGES = Arrays.asList("ko", "en", "ja", "zh");

    public static Context wrap(Context base) {
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        String language = configuration.getLocales().get(0).getLanguage();
        configuration.setLocale(new Locale(LANGUAGES.contains(language) ? language : "en"));
        return base.createConfigurationContext(configuration);
    }
}
