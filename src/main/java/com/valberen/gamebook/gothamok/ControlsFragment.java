/*
 * Side panel of the game screen that shows health, strength, time and the current phobia, and
 * lists the carried objects and weapons. onCreateView rebuilds both lists from stored id strings,
 * fills the labels from stored values and wires the click handlers. onAttach requires the host
 * activity to be a GameCallback, and onViewCreated then notifies it. From then on the host drives
 * the panel through the update, add and remove methods; each one edits a backing list and
 * refreshes its adapter, and pushing health or strength to zero or below disables both lists.
 */
package com.valberen.gamebook.gothamok;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.valberen.gamebook.gothamok.adapter.PackAdapter;
import com.valberen.gamebook.gothamok.adapter.WeaponAdapter;
import com.valberen.gamebook.gothamok.expansion.ExpansionAPEZProvider;
import com.valberen.gamebook.gothamok.model.GameItem;
import com.valberen.gamebook.gothamok.model.GameObject;
import com.valberen.gamebook.gothamok.model.Weapon;
import com.valberen.gamebook.gothamok.preferences.CharacterPreferences;
import com.valberen.gamebook.gothamok.preferences.GameProgressStore;

import java.util.ArrayList;

public class ControlsFragment extends Fragment
{   
    private static final String TAG = ControlsFragment.class.getSimpleName();  
    private TextView strengthText, healthText, timeText, currentPhobiaText;  
    private View timeImage, healthImage;  
    /**
     * Backing list of GameObject entries shared with objectsAdapter; changes show on screen only
     * after notifyDataSetChanged is called.
     */
    ArrayList objects; 
    private ArrayList weapons;
    private ListView objectsListView, weaponsListView;
    private int score, time;
    PackAdapter objectsAdapter;
    WeaponAdapter weaponsAdapter;  
    /**
     * These mirror the values shown in the labels and are set on load and by updateHealth and
     * updateStrength.
     */
    int strength, health; 
    /**
     * Host activity, set in onAttach and cleared in onDetach, so it is null outside that window.
     */
    GameCallback callback; 
    private View bookmarkButton, summaryLayout, mainControlsView;
    /**
     * Loaded in onCreate from the expansion file. MediaPlayer.create returns null when the source
     * can't be prepared, which is why onDestroy checks for null before releasing.
     */
    MediaPlayer selectionSound;  
  
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
    {          
        View v = inflater.inflate(R.layout.fragment_controls, container, false);
        mainControlsView = v.findViewById(R.id.main_controls_view);
        timeImage = v.findViewById(R.id.image_time);
        healthImage = v.findViewById(R.id.image_health);
        strengthText = v.findViewById(R.id.txt_strength); 
        healthText = v.findViewById(R.id.txt_health); 
        timeText = v.findViewById(R.id.txt_time);
        currentPhobiaText = v.findViewById(R.id.text_current_fobia);
        objectsListView = v.findViewById(R.id.objects_list);
        weaponsListView = v.findViewById(R.id.weapons_list); 
        bookmarkButton = v.findViewById(R.id.bookmark_button);    
        summaryLayout = v.findViewById(R.id.layout_summary);
        // Lists and adapters are created anew on every view creation, so the panel's contents
        // always come from stored progress and not from an earlier view.
        objects = new ArrayList();
        weapons = new ArrayList();
        objectsAdapter = new PackAdapter(getActivity(), objects);
        weaponsAdapter = new WeaponAdapter(getActivity(), weapons); 
        objectsListView.setAdapter(objectsAdapter);
        weaponsListView.setAdapter(weaponsAdapter); 
        // Stored ids are strings. Each must parse as an int, or Integer.parseInt throws
        // NumberFormatException and the view is not created.
        ArrayList<String> weaponIds = GameProgressStore.getWeaponsList(getActivity());
        ArrayList<String> itemIds = GameProgressStore.getObjectsList(getActivity());
        for (String itemId: itemIds)
        {
          objects.add(new GameObject(Integer.parseInt(itemId)));
        }
         
        for (String weaponId: weaponIds)
        {
          weapons.add(new Weapon(Integer.parseInt(weaponId)));
        }
         
        setPhobiaTitle(CharacterPreferences.getFobia(getActivity())); 
        objectsAdapter.notifyDataSetChanged();
        weaponsAdapter.notifyDataSetChanged();  
        health = CharacterPreferences.getHealth(getActivity());
        strength = CharacterPreferences.getStrength(getActivity());
        time = GameProgressStore.getTimeValue(getActivity());
        
        healthText.setText(Integer.toString(health));  
        strengthText.setText(Integer.toString(strength)); 
        timeText.setText(Integer.toString(time));
         
        summaryLayout.setOnClickListener(new OpenSummaryListener(this)); 
        bookmarkButton.setOnClickListener(new SaveBookmarkClickListener(this));
        objectsListView.setOnItemClickListener(new ObjectItemClickListener(this));
        weaponsListView.setOnItemClickListener(new WeaponItemClickListener(this));     
        
        // The lists start enabled only when both stored values are nonzero; for example, health 5
        // and strength 0 leaves them disabled.
        int healthPoints = CharacterPreferences.getHealth(getActivity());
        int strengthPoints = CharacterPreferences.getStrength(getActivity());
        
        if(healthPoints != 0 && strengthPoints != 0)
           enableAdapters();
        else
           disableAdapters();
        
        return v;
    } 
      
    /**
     * Rethrows with a clearer message when the host activity does not implement GameCallback,
     * because the panel reports back only through it.
     */
    @Override
    public void onAttach(Activity activity) 
    {
       super.onAttach(activity);
       
       try 
       {
         callback = (GameCallback) activity;
       }
       catch(ClassCastException cce) 
       {
          throw new ClassCastException(activity.toString() + " must implement GameCallback");
       }
    }  
     
    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) 
    { 
       super.onViewCreated(v, savedInstanceState);
       // By this point the views and adapters are set, so the host may call the update and add
       // methods from this callback.
       callback.onControlsViewCreated();
    }  
      
    /**
     * Must run after onCreateView, since timeText is null before it. The same holds for every
     * method here that touches a view or an adapter.
     */
    public void updateTime(int secondsRemaining)
    {
      time = secondsRemaining;
      Log.d(TAG, "In Controls... update time with " + secondsRemaining); 
      timeText.setText(Integer.toString(secondsRemaining)); 
    }
     
    public void updateHealth(int value)
    { 
      health = value;
      healthText.setText(Integer.toString(value));
       
      // A value of zero or below disables both lists. A later positive value does not turn them
      // back on; only enableAdapters does that.
      if(value <= 0)
         disableAdapters();
    } 
     
    public void updateStrength(int value)
    {
      strength = value;
      strengthText.setText(Integer.toString(value)); 
       
      if(value <= 0)
         disableAdapters();
         
    }  
     
    /**
     * Both adapters are switched together, so objects and weapons are usable or blocked as a pair.
     */
    public void disableAdapters()
    {
        objectsAdapter.setEnabled(false);
        weaponsAdapter.setEnabled(false);
    } 
     
    public void enableAdapters()
    {
        objectsAdapter.setEnabled(true);
        weaponsAdapter.setEnabled(true);
    }
     
    @Override 
    public void onCreate(Bundle bndl)
    {
        // Runs before onCreateView, so the selection sound is loaded once per fragment instance
        // rather than once per view.
        super.onCreate(bndl);
        
        Uri uri = ExpansionAPEZProvider.getContentUri("sounds/selezione_oggetto.mp3");
        selectionSound = MediaPlayer.create(getActivity(), uri); 
    } 
      
    /**
     * Selects the first weapon whose id is 1, which need not be the first weapon in the list. If
     * no weapon has that id, nothing is selected, but the list is still redrawn.
     */
    public void selectFirstWeapon()
    {
        Weapon weapon;
        
        for(int i = 0; i < weapons.size(); i++)
        {
            if((weapon = (Weapon)weapons.get(i)).getId() == 1)
            { 
              weapon.setSelected(true);  
              break;
            }
        }
        
        weaponsAdapter.notifyDataSetChanged();
    } 
    
    /**
     * Ids that are already present are ignored, so each object id appears at most once. For
     * example, with ids [3, 5], addObject(5) changes nothing and addObject(7) appends 7.
     */
    public void addObject(int objectId)
    {
        GameObject gameObject;
        boolean alreadyInList = false;
       
        for (int i = 0; i < objects.size(); i++)
        {
            if (((GameObject)objects.get(i)).getId() == objectId)
            {
                alreadyInList = true;
                break;
            }
        }
 
        if (!alreadyInList)
        {
            gameObject = new GameObject(objectId);
            objects.add(gameObject);
            objectsAdapter.notifyDataSetChanged();
        }
    } 
     
    /**
     * Uses the same duplicate check as addObject, applied to weapon ids.
     */
    public void addWeapon(int weaponId)
    {
        Weapon weapon;
        boolean alreadyInList = false;   
       
        Log.d(TAG, "Insert Weapon in list ...");
       
        for(int i = 0; i < weapons.size(); i++)
        {
            if(((Weapon)weapons.get(i)).getId() == weaponId)
            {
                alreadyInList = true;
                break;
            }
        }
        
        if(!alreadyInList)
        {
            weapon = new Weapon(weaponId);
            weapons.add(weapon);
            weaponsAdapter.notifyDataSetChanged();
        }
    } 
    
    /**
     * Removes only the first entry with this id, and redraws the list even when nothing matched.
     */
    public void removeObject(int objectId)
    {
        int index = -1;
       
        for (int i = 0; i < objects.size(); i++)
        {
            if (((GameItem)objects.get(i)).getId() == objectId)
            {
                index = i; 
                break;
            }
        }
 
        if (index != -1)
        {
            objects.remove(index);
        }
       
        objectsAdapter.notifyDataSetChanged();
    }
  
    /**
     * Removes only the first weapon marked selected. With no selection, the list is just redrawn.
     */
    public void removeUsedWeapon()
    {
       Weapon weapon;
       int activeWeaponIndex = -1;
       
       for(int i = 0; i < weapons.size(); i++)
       {
          if((weapon = (Weapon)weapons.get(i)).isSelected())
          { 
            activeWeaponIndex = i;
            break;
          }
       }
       
       if(activeWeaponIndex != -1)
          weapons.remove(activeWeaponIndex);
       
       weaponsAdapter.notifyDataSetChanged();
    } 
     
    /**
     * Uses the same lookup as removeObject, keyed on weapon id.
     */
    public void removeWeapon(int weaponId)
    {
        int index = -1;
       
        for (int i = 0; i < weapons.size(); i++)
        {
            if (((GameItem)weapons.get(i)).getId() == weaponId)
            {
                index = i;
                break;
            }
        }
 
        if (index != -1)
        {
            weapons.remove(index);
        }
       
        weaponsAdapter.notifyDataSetChanged();
    } 
     
    @Override
    public void onDetach()
    {
        super.onDetach();
        callback = null;
    } 

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (selectionSound != null)
            selectionSound.release();
    }
     
    /**
     * Ids 0, 1 and 2 each map to their own string resource; any other id leaves the label empty.
     */
    public void setPhobiaTitle(int fobiaId)
    {
        String title = "";
         
        if(fobiaId == 1)
           title = getString(R.string.text_acluofobia);
        else if(fobiaId == 0)
           title = getString(R.string.text_claustrofobia);
        else if(fobiaId == 2)
           title = getString(R.string.text_entomofobia);
         
        currentPhobiaText.setText(title);
    } 
         
     /**
      * The argument is ignored, and the label is always cleared.
      */
     public void clearPhobiaTitle(int fobiaId)
     {
        currentPhobiaText.setText(""); 
     }  
}
