/*
 * Rolls a six-sided die and makes the dice frame unclickable so the roll isn't repeated. It then
 * shows the matching text and arms the time-expired button with the listener for one of three
 * follow-up chapters.
 */
package com.valberen.gamebook.gothamok;

import android.view.View;

import java.util.Random;

class RandomAdventureListener implements View.OnClickListener
{ 
  ChapterFragment outer;
  
  RandomAdventureListener(ChapterFragment outer) { this.outer = outer; }
  
  @Override
  public void onClick(View v)
  { outer.diceButtonFrame.setClickable(false);
	outer.plusText.setVisibility(View.VISIBLE);
	outer.timeExpiredButton.setVisibility(View.VISIBLE);
    // nextInt(6) + 1 gives 1 to 6, and the rolls 1–2, 3–4 and 5–6 each take one branch. For
    // example, a roll of 4 shows the group text and wires the button to chapter 190.
    int result = (new Random()).nextInt(6) + 1;
    if(result <= 2)
    {  outer.plusText.setText(outer.getString(R.string.text_next_adv_gkar) + "\n");
       outer.timeExpiredButton.setOnClickListener(new GkarOptionListener(this));
    }
    else if(result <= 4)
    {  outer.plusText.setText(outer.getString(R.string.text_next_adv_gkar_group) + "\n");
       outer.timeExpiredButton.setOnClickListener(new GkarGroupOptionListener(this));
    }
    else
    {  outer.plusText.setText(outer.getString(R.string.text_next_adv_sphere) + "\n");
       outer.timeExpiredButton.setOnClickListener(new SphereOptionListener(this));
    }
  }  
}
