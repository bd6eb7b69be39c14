/*
 * Toggles sound and music together on the fight screen when its audio icon is pressed, keeping the
 * FightFragment's soundEnabled and musicEnabled flags, its looping music player, the icon image
 * and the saved preferences in step. If both flags are off, both turn on and music starts. In any
 * other combination, both turn off and any playing music stops. The keys written here,
 * "sound_on_off" and "music_on_off", are the same keys SettingsActivity shows as checkboxes.
 */
package com.valberen.gamebook.gothamok;

import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.view.View;

class AudioToggleListener implements View.OnClickListener
{
    final FightFragment screen;

    AudioToggleListener(FightFragment fightFragment)
    {
        screen = fightFragment;
    }

    @Override
    public void onClick(View view)
    {
        if (!screen.soundEnabled && !screen.musicEnabled)
        {
            if (!screen.musicEnabled)
            {
                // A player that exists but is not playing is released and replaced by a new one
                // from MediaPlayer.create, so start() runs on a freshly created, looping player. A
                // player that is already playing is left alone.
                if (null != screen.musicPlayer && !screen.musicPlayer.isPlaying())
                {
                    screen.musicPlayer.release();
                    screen.musicPlayer = MediaPlayer.create(screen.getActivity(), screen.musicUri);
                    screen.musicPlayer.setLooping(true);
                    screen.musicPlayer.start();
                }
                else if (null == screen.musicPlayer)
                {
                    screen.musicPlayer = MediaPlayer.create(screen.getActivity(), screen.musicUri);
                    screen.musicPlayer.setLooping(true);
                    screen.musicPlayer.start();
                }
            }

            // Flags, icon and saved preferences change together, and commit() writes both booleans
            // before onClick returns.
            screen.soundEnabled = true;
            screen.musicEnabled = true;
            screen.soundIcon.setBackgroundDrawable(screen.getResources().getDrawable(R.drawable.icona_audio_sez_text_up));
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(screen.getActivity());
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("sound_on_off", screen.soundEnabled);
            editor.putBoolean("music_on_off", screen.musicEnabled);
            editor.commit();
        }
        else
        {
            // Only a playing player is stopped, and it stays assigned to musicPlayer. The turn-on
            // branch later releases and replaces it.
            if (screen.musicEnabled && null != screen.musicPlayer && screen.musicPlayer.isPlaying())
            {
                screen.musicPlayer.stop();
            }
            screen.soundEnabled = false;
            screen.musicEnabled = false;
            screen.soundIcon.setBackgroundDrawable(screen.getResources().getDrawable(R.drawable.icona_audio_sez_text_down));
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(screen.getActivity());
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("sound_on_off", screen.soundEnabled);
            editor.putBoolean("music_on_off", screen.musicEnabled);
            editor.commit();
        }
    }
}
