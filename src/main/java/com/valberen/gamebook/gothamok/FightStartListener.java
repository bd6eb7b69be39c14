/*
 * Starts a fight through the fragment's callbacks with the player, adversaries and chapter
 * captured at construction. If sound is on, it plays the button sound first.
 */
package com.valberen.gamebook.gothamok;

import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.view.View;

import com.valberen.gamebook.gothamok.model.Adversary;
import com.valberen.gamebook.gothamok.model.Player;

class FightStartListener implements View.OnClickListener
{ 
  ChapterFragment outer;
  Player player;
  Adversary[] adversaries;
  int chapter;
  
  FightStartListener(ChapterFragment outer, Player player, 
	                 Adversary[] adversaries, int chapter) { this.outer = outer;
                                                           this.player = player;
                                                           this.adversaries = adversaries;
                                                           this.chapter = chapter;
                                                         }
  
  @Override
  public void onClick(View v)
  {   
	// A new player is built on every click and handed to a MediaPlayerTask on the thread pool, so
	// the task's work runs off the UI thread. Slot 0 of both arrays is overwritten each time.
	if(outer.soundOn)
     {
       outer.mediaPlayers[0] = MediaPlayer.create(outer.getActivity(), outer.buttonSoundUri);
       outer.soundTasks[0] = new MediaPlayerTask(outer);
       outer.soundTasks[0].executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 
    		                                  new MediaPlayer[] {outer.mediaPlayers[0]});
     }
	  
	// A win chapter of 0 is sent as -1. The change is written to the fragment itself, so the field
	// stays -1 afterwards.
	if(outer.winChapter == 0)
	 outer.winChapter = -1;   
	 
	outer.callbacks.startFight(player, adversaries, chapter, outer.winChapter);
  }
}
