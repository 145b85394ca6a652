/*
 * Stores game progress and settings in a SharedPreferences object supplied by the caller. Every
 * getter has a fallback for an absent key, which is null for hero and boxes. Every setter writes
 * one key with commit(), which saves synchronously. Hero and box positions are packed into strings
 * by the setters and unpacked by the matching getters, so both sides must keep the same format.
 */
package belrenex.mysokobanpuzzles.helpers;

import android.content.SharedPreferences;

import belrenex.mysokobanpuzzles.model.Cell;
import belrenex.mysokobanpuzzles.objects.SOBoxSprite;

import java.util.ArrayList;

public class AppSharedPreferences
{
	private final SharedPreferences preferences;
	private static final String KEY_LEVEL = "level";
	private static final String KEY_LEVEL_SCORE = "level_score"; 
	private static final String KEY_TOTAL_SCORE= "total_score"; 
	private static final String KEY_HINT = "hint";
	private static final String KEY_AUTO_LOGIN_STATE = "auto_login_state";  
	private static final String KEY_CONTROL = "control";
	private static final String KEY_SPEED = "speed";
	private static final String KEY_HERO = "hero";
	private static final String KEY_BOX = "box";
	
	//Default Values
	private static final boolean Default_Auto_Login_State = false;
	
	public AppSharedPreferences(SharedPreferences preferences)
	{
		this.preferences = preferences;
	}
	
	//Level
	public int getLevel()
	{
		// An absent key gives level 1.
		return preferences.getInt(KEY_LEVEL, 1);
	}
	public void setLevel(int i)
	{
		preferences.edit().putInt(KEY_LEVEL, i).commit();
	
	}
	
	//Level Score
	public int getLevelScore()
	{
		return preferences.getInt(KEY_LEVEL_SCORE, Constants.Default_Level_Score);
	}
	public void setLevelScore(int score)
	{
		preferences.edit().putInt(KEY_LEVEL_SCORE, score).commit();
	
	}
	
	//Total Score
	public int getTotalScore()
	{
		return preferences.getInt(KEY_TOTAL_SCORE, 0);
	}
	public void setTotalScore(int score)
	{
		preferences.edit().putInt(KEY_TOTAL_SCORE, score).commit();
	
	}
	
	
	//Hint
	public int getHint()
	{
		return preferences.getInt(KEY_HINT, Constants.Default_Hint);
	}
	public void setHint(int hint)
	{
		preferences.edit().putInt(KEY_HINT, hint).commit();
	
	}
	
	public boolean getAutoLoginState()
	{
		return preferences.getBoolean(KEY_AUTO_LOGIN_STATE, Default_Auto_Login_State);
	}
	public void setAutoLoginState(boolean state)
	{
		preferences.edit().putBoolean(KEY_AUTO_LOGIN_STATE, state).commit();
	}
	
	//Control 0-touch 1-swipe
	public int getControl()
	{
		return preferences.getInt(KEY_CONTROL, Constants.Touch);
	}
	public void setControl(int control)
	{
		preferences.edit().putInt(KEY_CONTROL, control).commit();
	
	}
	
	public int getSpeed()
	{
		return preferences.getInt(KEY_SPEED, Constants.Slow);
	}
	public void setSpeed(int speed)
	{
		preferences.edit().putInt(KEY_SPEED, speed).commit();
	
	}
	
	//Hero
	public Cell getHero()
	{
		Cell hero = null;
		if(!preferences.getString(KEY_HERO, "").equals("")){
			// Splits the stored "a,b" text at the comma and parses both parts, e.g. "4,7" gives
			// new Cell(4, 7); an absent or empty entry leaves hero null.
			hero = new Cell(Integer.parseInt(preferences.getString(KEY_HERO, "").split(",")[0]),Integer.parseInt(preferences.getString(KEY_HERO, "").split(",")[1]));
		}
		return hero;
	}

	public void setHero(Cell hero)
	{
		// hero must not be null, since its getXY() text is what gets stored.
		preferences.edit().putString(KEY_HERO, hero.getXY()).commit();
	
	}
	public void clearHero(){
		
		preferences.edit().remove(KEY_HERO).commit();
	}
	
	//Boxes
	public String[] getBoxes()
	{
		String[] boxes = null;
		if(!preferences.getString(KEY_BOX, "").equals(""))
		{
			// The space added here is removed again by the next line, so together they strip all
			// whitespace before splitting on '+'.
			String boxesx = preferences.getString(KEY_BOX, "").replaceAll("[+]", " +");
			boxes = boxesx.replaceAll("\\s+","").split("[+]");
		}
		return boxes;
	}
	public void setBoxes(ArrayList<SOBoxSprite> boxSpriteArray)
	{
		String boxs = "";
		// Writes each box as "id,x,y" joined by '+': box 0 at 3,4 and box 1 at 5,2 give
		// "0,3,4+1,5,2", which getBoxes returns as {"0,3,4", "1,5,2"}. An empty list stores "",
		// which getBoxes reads back as null.
		for(int i =0;i<boxSpriteArray.size();i++){
			boxs += boxSpriteArray.get(i).getBoxId()+","+boxSpriteArray.get(i).getXY() ;
			if(i!=boxSpriteArray.size()-1){
				boxs += "+";
			}
		}
		preferences.edit().putString(KEY_BOX, boxs).commit();
	
	}
	public void clearBoxes(){
		
		preferences.edit().remove(KEY_BOX).commit();
	}
	//End Boxes
	
	
	
}
