/*
 * Reacts to changes in the settings screen's shared preferences. A language change updates the
 * summary and the activity's selectedLanguage. It also sets that language as the default locale
 * and in the base context's resource configuration. It then reloads the titles and entry lists of
 * the language, font size, sound and music preferences. A font size change updates its summary and
 * the activity's fontSize.
 */
package com.valberen.gamebook.gothamok;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;

import java.util.Locale;

class SettingsPreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    final SettingsActivity activity;

    SettingsPreferenceListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

        // Only language_list and font_size_list are handled; changes to any other key do nothing
        // here.
        if (key.equals("language_list")) {

            Preference connectionPref = activity.findPreference(key);
            // Set summary to the selected value
            connectionPref.setSummary(sharedPreferences.getString(key, ""));
            activity.selectedLanguage = (sharedPreferences.getString(key, ""));
            // The stored string is used directly as the language code for the new Locale.
            Locale locale = new Locale(activity.selectedLanguage);
            Locale.setDefault(locale);
            // The fresh Configuration carries only the locale, and updateConfiguration applies it
            // to the base context's resources, so later string lookups there use the new language.
            Configuration config = new Configuration();
            config.locale = locale;
            activity.getBaseContext().getResources().updateConfiguration(config,
                    activity.getBaseContext().getResources().getDisplayMetrics());


            // The titles and entries were resolved under the old locale, so they are set again
            // from resource ids to pick up the new language.
            ListPreference languagePref = (ListPreference) activity.findPreference("language_list");
            languagePref.setEntries(R.array.pref_language_list_titles);
            languagePref.setEntryValues(R.array.pref_language_list_values);
            languagePref.setTitle(R.string.pref_title_language);

            ListPreference fontPref = (ListPreference) activity.findPreference("font_size_list");
            fontPref.setEntries(R.array.pref_font_size_list_titles);
            fontPref.setEntryValues(R.array.pref_font_size_list_values);
            fontPref.setTitle(R.string.pref_title_font_size);

            CheckBoxPreference soundPref = (CheckBoxPreference) activity.findPreference("sound_on_off");
            soundPref.setTitle(R.string.pref_title_sounds_on_off);

            CheckBoxPreference musicPref = (CheckBoxPreference) activity.findPreference("music_on_off");
            musicPref.setTitle(R.string.pref_title_music_on_off);

        } else if (key.equals("font_size_list")) {
            Preference pref = activity.findPreference(key);
            // Set summary to the selected value
            pref.setSummary(sharedPreferences.getString(key, ""));
            // The default M is used when the key has no value, while the summary above falls back
            // to an empty string.
            activity.fontSize = (sharedPreferences.getString(key, "M"));
        }
    }


}
