/*
 * Chooses and stores the app language and builds contexts that use a language. The user's choice
 * is an index into displayLocales, saved as a language tag under the "language" preference and
 * read back by getSavedLocale. getDisplayNames lists the same locales in the same order, so a
 * picker position maps straight to setLanguage. wrapContext is separate: it takes the locale from
 * the device configuration, not from the saved preference, and also updates DateFormatter.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import kotlin.text.StringsKt;

public class LocaleManager {

    public final List<Locale> supportedLocales = Arrays.asList(Locale.KOREAN, Locale.ENGLISH, Locale.JAPANESE);

    public static final List<Locale> displayLocales = Arrays.asList(Locale.KOREA, Locale.US, Locale.JAPAN,
            Locale.SIMPLIFIED_CHINESE, Locale.TRADITIONAL_CHINESE);

    public AppPreferences prefs;

    public Map<Locale, String> localeNames;

    public LocaleManager() {

        prefs = AppPreferences.getInstance();

        localeNames = new HashMap<>();
        // Both Chinese locales have language zh, so getDisplayLanguage would give them the same
        // name; the fixed names keep them apart.
        localeNames.put(Locale.SIMPLIFIED_CHINESE, "中文简体");
        localeNames.put(Locale.TRADITIONAL_CHINESE, "中文繁體");
    }

    public void setLanguage(int index) {

        // An index outside 0 to 4 throws IndexOutOfBoundsException. For example, 1 picks
        // Locale.US, which is saved as "en-US".
        Locale language = displayLocales.get(index);

        String tag = language.toLanguageTag();
        prefs.editor.putString("language", tag).apply();
    }

    public String[] getDisplayNames() {

        List<String> languageNames = new ArrayList<>();
        for (Locale locale: displayLocales) {
            languageNames.add(getDisplayName(locale));
        }

        return languageNames.toArray(new String[languageNames.size()]);
    }

    public String getDisplayName(Locale locale) {

        if (localeNames.containsKey(locale)) {
            return localeNames.get(locale);
        }

        // Other locales name themselves in their own language, so Locale.JAPAN gives the Japanese
        // word for Japanese.
        return locale.getDisplayLanguage(locale);
    }

    public final Locale getSavedLocale() {
        // With no saved value, the device default tag is used.
        String savedLanguage = prefs.preferences.getString("language", Locale.getDefault().toLanguageTag());

        Locale locale;
        if (Build.VERSION.SDK_INT >= 21) {
            locale = Locale.forLanguageTag(savedLanguage);
        } else {
            // "언어-국가" 형태의 태그를 직접 분리
            List parts = StringsKt.split(savedLanguage, new String[]{"-"}, false, 0);
            String language;
            if (!parts.isEmpty()) {
                language = (String) parts.get(0);
            } else {
                language = Locale.getDefault().getLanguage();
            }
            String country = parts.size() > 1 ? (String) parts.get(1) : "";
            locale = new Locale(language, country);
        }
        return locale;
    }

    /**
     * base context를 설정된 언어 환경을 바탕으로 랩핑한뒤
     * 날짜 포맷터에도 똑같은 환경을 설정합니다
     *
     * @param baseContext 기반 컨텍스트
     * @return 설정을 반영한 context 랩핑 객체
     */
    public static ContextWrapper wrapContext(Context baseContext) {

        Resources res = baseContext.getResources();
        Configuration configuration = res.getConfiguration();

        Locale mLocal = new Locale("en");
        // Below API 24 the device language is not read and mLocal stays English. At 24 and above,
        // only zh, en, ja and ko are kept, without country, so zh-TW becomes plain zh; any other
        // language gives English.
        if(Build.VERSION.SDK_INT >= 24){
            // 디바이스의 설정된 언어 가져오기
            Locale locale = configuration.getLocales().get(0);
            // zh-CN, zh-TW 모두 getLanguage()는 zh를 반환
            if(locale.getLanguage().equals("zh")){
                mLocal = new Locale("zh");
                configuration.setLocale(mLocal);
            }else if(locale.getLanguage().equals("en")){
                mLocal = new Locale("en");
                configuration.setLocale(mLocal);
            }else if(locale.getLanguage().equals("ja")){
                mLocal = new Locale("ja");
                configuration.setLocale(mLocal);
            } else if (locale.getLanguage().equals("ko")) {
                mLocal = new Locale("ko");
                configuration.setLocale(mLocal);
            }else{
                configuration.setLocale(new Locale("en"));
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocale(mLocal);
            LocaleList localeList = new LocaleList(mLocal);
            // LocaleList.setDefault changes the default for the whole process, not only for this
            // context.
            LocaleList.setDefault(localeList);
            configuration.setLocales(localeList);
            baseContext = baseContext.createConfigurationContext(configuration);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(mLocal);
            baseContext = baseContext.createConfigurationContext(configuration);
        } else {
            // 언어 설정 변경
            configuration.locale = mLocal;
            // 언어 설정 변경 내용 적용
            res.updateConfiguration(configuration, res.getDisplayMetrics());
        }

        // DateFormatter gets a context with the same configuration, so dates format in the chosen
        // language.
        DateFormatter.INSTANCE.updateLocale(new ContextWrapper(baseContext));

        return new ContextWrapper(baseContext);
    }
}
