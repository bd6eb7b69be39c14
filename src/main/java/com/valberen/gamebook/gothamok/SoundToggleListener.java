/*
 * Acts as one toggle for both sound effects and music. A click with either one on turns both off,
 * and a click with both off turns both on and starts looping background music. Each branch swaps
 * the icon and saves both flags to the default shared preferences with commit, which writes
 * synchronously before returning.
 */
package com.valberen.gamebook.gothamok;

import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.view.View;

class SoundToggleListener implements View.OnClickListener
  {
	  ChapterFragment outer;
	  
	  SoundToggleListener(ChapterFragment outer) { this.outer = outer; }
	  
	  @Override
	  public void onClick(View v)
	  { 
	      // Either flag on counts as on, so a mixed state such as sound on and music off is
	      // switched fully off.
	      if (outer.soundOn || outer.musicOn)
	      {    
	         if (outer.musicOn) // if music is playing, stop it
	         {  
	        	 if(outer.backgroundMusic != null && outer.backgroundMusic.isPlaying())
	                 outer.backgroundMusic.stop();
	         }
	          
	         // Both flags are cleared together, which is what lets the else branch treat the state
	         // as all off.
	         outer.soundOn = outer.musicOn = false; 
	          
	         outer.soundIcon.setBackgroundDrawable(outer.getResources().getDrawable(R.drawable.icona_audio_sez_text_down));
	          
	         SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(outer.getActivity());
	         SharedPreferences.Editor editor = prefs.edit();
	         editor.putBoolean("sound_on_off", outer.soundOn);  
	         editor.putBoolean("music_on_off", outer.musicOn);   
	         editor.commit();
	      }
	      else
	      {   
	         if(!outer.soundOn || !outer.musicOn)
	         {   
	            if(!outer.musicOn)
	            {	 
	               // A player that exists but isn't playing, such as one stopped by the off
	               // branch, is released and recreated, because a stopped MediaPlayer can't start
	               // again without being prepared. A player that is already playing is left
	               // running, and a missing one is created.
	               if(outer.backgroundMusic != null && !outer.backgroundMusic.isPlaying())
	               {
	                  outer.backgroundMusic.release();
	            	  outer.backgroundMusic = MediaPlayer.create(outer.getActivity(), outer.musicUri);
	                  outer.backgroundMusic.setLooping(true);
	                  outer.backgroundMusic.start();
	               }
	               else if(outer.backgroundMusic == null)
	               {
	            	   outer.backgroundMusic = MediaPlayer.create(outer.getActivity(), outer.musicUri);
	                  outer.backgroundMusic.setLooping(true);
	                  outer.backgroundMusic.start();
	               } 
	            } 
	             
	            // Both flags are set after the music handling, whether or not a new player was
	            // started.
	            outer.soundOn = true;
	            outer.musicOn = true; 
	             
	            outer.soundIcon.setBackgroundDrawable(outer.getResources().getDrawable(R.drawable.icona_audio_sez_text_up));
	              
	            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(outer.getActivity());
	            SharedPreferences.Editor editor = prefs.edit();
	            editor.putBoolean("sound_on_off", outer.soundOn);  
	            editor.putBoolean("music_on_off", outer.musicOn);   
	            editor.commit();
	         }
	      }
	  }
  
}
