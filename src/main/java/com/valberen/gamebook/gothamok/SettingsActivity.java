/*
 * Shows the general and audio preference screens and keeps the summaries of the language and
 * font-size lists equal to their stored values. A newly chosen language is applied to the app's
 * resources at once. A separate listener object is registered for preference changes only between
 * onResume and onPause. The activity's own onSharedPreferenceChanged does the summary, locale and
 * title updates for the "language_list" and "font_size_list" keys.
 */
package com.valberen.gamebook.gothamok;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import java.util.Locale;

public class SettingsActivity extends PreferenceActivity
    implements SharedPreferences.OnSharedPreferenceChangeListener
{
    /**
     * This object, not the activity itself, is what onResume registers and onPause unregisters, so
     * the same instance has to reach both calls.
     */
    SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new SettingsPreferenceListener(this);
    /**
     * The last language value read in onSharedPreferenceChanged; it stays null until a language
     * change is handled.
     */
    String selectedLanguage;
    @SuppressWarnings("unused")
    String fontSize;

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        Intent i = new Intent();
        i.putExtra("language_list", selectedLanguage);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Both XML screens are added to one preference hierarchy, so findPreference below can
        // reach keys from either one.
        addPreferencesFromResource(R.xml.pref_general);
        addPreferencesFromResource(R.xml.pref_audio);

        Preference langPref = findPreference("language_list");
        SharedPreferences activePreferences =  PreferenceManager.getDefaultSharedPreferences(this);
        // The summary shows the stored list value itself, not its display title, and it is empty
        // when nothing has been stored.
        String language = activePreferences.getString("language_list", "");
        langPref.setSummary(language);
        language = activePreferences.getString("font_size_list", "");
        findPreference("font_size_list").setSummary(language);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Stop listening for preference changes while paused
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(preferenceListener);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Listen for preference changes while resumed
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(preferenceListener);
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
    {
        if (key.equals("language_list"))
        {
            Preference connectionPref = findPreference(key);
            connectionPref.setSummary(sharedPreferences.getString(key, ""));
            selectedLanguage = sharedPreferences.getString(key, "");
            // The stored value is used directly as the language code for the new default Locale
            // and for the resource configuration.
            Locale myLocale = new Locale(selectedLanguage);
            Locale.setDefault(myLocale);
            Configuration config = new Configuration();
            config.locale = myLocale;
            // updateConfiguration is deprecated, which the annotation on this method suppresses.
            // It changes the locale used by the base context's Resources object.
            getBaseContext().getResources().updateConfiguration(config,
                    getBaseContext().getResources().getDisplayMetrics());
            // Entries, values and titles are set again from resource IDs after the configuration
            // update, so these lookups run against the new locale.
            ListPreference languagePref = (ListPreference) findPreference("language_list");
            languagePref.setEntries(R.array.pref_language_list_titles);
            languagePref.setEntryValues(R.array.pref_language_list_values);
            languagePref.setTitle(R.string.pref_title_language);
            ListPreference fontPref = (ListPreference) findPreference("font_size_list");
            fontPref.setEntries(R.array.pref_font_size_list_titles);
            fontPref.setEntryValues(R.array.pref_font_size_list_values);

            fontPref.setTitle(R.string.pref_title_font_size);

            // The checkbox titles are set again the same way, and their keys are the ones
            // AudioToggleListener writes.
            CheckBoxPreference soundPref = (CheckBoxPreference) findPreference("sound_on_off");
            soundPref.setTitle(R.string.pref_title_sounds_on_off);

            CheckBoxPreference musicPref = (CheckBoxPreference) findPreference("music_on_off");
            musicPref.setTitle(R.string.pref_title_music_on_off);
        }
        else if(key.equals("font_size_list"))
        {
            Preference fontPref = findPreference(key);
            fontPref.setSummary(sharedPreferences.getString(key, ""));
            // This read falls back to "M" when the key is missing, while the summary above falls
            // back to an empty string.
            fontSize = sharedPreferences.getString(key, "M");
        }
    }
}
