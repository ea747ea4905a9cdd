/*
 * Keeps the game's saved progress in one lazily created shared object backed by a libGDX
 * Preferences store: coins, chosen bike and map, level, distance, social flags, unlocked shop
 * items and per-bike upgrade levels. Most setters write the value into a field and into the store
 * and flush at once, while the matching getters read back from the store rather than the field, so
 * values survive restarts and read 0 or false if never set. The running score lives only in memory
 * until saveScore appends it to a '#'-separated history string, which recallData scans at start-up
 * to rebuild the best score. Each upgrade family maps a bike slot 1 to 10 onto its own key, and
 * any other slot number falls back to slot 1.
 */
package cydaza.bikeracinggames.hillclimb.data;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class DataCenter {
    /**
     * Created on the first getInstance call and then kept; reset clears only its running score.
     */
    private static DataCenter INSTANCE;
    /**
     * Sound and music switches start on for each new instance and are not written to the
     * preferences store by this class.
     */
    public boolean music = true;
    public boolean sound = true;

    /**
     * Backing store for every persisted value; named settings, shop item ids and the generic keys
     * all share this one key space.
     */
    private Preferences mPref;
    /**
     * Score of the current run, held only in memory until saveScore records it.
     */
    private int levelScore;
    private int coins;
    private int maxDistance;
    /**
     * Highest score seen: loaded from the saved history by recallData and raised by getBestScore
     * when the current run beats it.
     */
    private int bestScore;
    private int followUs;
    private int level;
    private int likeFace;

    private int iMap;
    private int iMotor;


    /**
     * Upgrade levels for slots 1 to 10, one field per slot in each family; the upgrade getters
     * read the stored values, not these fields.
     */
    private int updatePowerNo1;
    private int updatePowerNo2;
    private int updatePowerNo3;
    private int updatePowerNo4;
    private int updatePowerNo5;
    private int updatePowerNo6;
    private int updatePowerNo7;
    private int updatePowerNo8;
    private int updatePowerNo9;
    private int updatePowerNo10;

    private int updateShockAbsorbersNo1;
    private int updateShockAbsorbersNo2;
    private int updateShockAbsorbersNo3;
    private int updateShockAbsorbersNo4;
    private int updateShockAbsorbersNo5;
    private int updateShockAbsorbersNo6;
    private int updateShockAbsorbersNo7;
    private int updateShockAbsorbersNo8;
    private int updateShockAbsorbersNo9;
    private int updateShockAbsorbersNo10;

    private int updateTiresNo1;
    private int updateTiresNo2;
    private int updateTiresNo3;
    private int updateTiresNo4;
    private int updateTiresNo5;
    private int updateTiresNo6;
    private int updateTiresNo7;
    private int updateTiresNo8;
    private int updateTiresNo9;
    private int updateTiresNo10;


    private DataCenter() {
        levelScore = 0;
        coins = 0;
        maxDistance = 0;
        followUs = 0;
        level = 1; // begin from level 1, recallData restores the last saved level
        likeFace = 0;

        initInfo();
        // The store must be opened before recallData, which reads the level and the score history
        // from it; swapping these two lines would hit a null store.
        mPref = Gdx.app.getPreferences("VelbeVex");
        recallData();
    }

    /**
     * Creates the instance on the first call and returns the same object afterwards, so the store
     * is opened and recallData runs only once.
     */
    public static DataCenter getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new DataCenter();
        }
        return INSTANCE;
    }

    /**
     * Clears only the running score of an existing instance; it creates none and leaves saved
     * data, level and best score untouched.
     */
    public static void reset() {
        if (INSTANCE != null)
            INSTANCE.levelScore = 0;
    }

    /**
     * Adds to the running score, and negative values lower it; nothing is stored until saveScore.
     */
    public void addScore(int extScore) {
        levelScore += extScore;
    }

    public int getScore() {
        return levelScore;
    }


    /**
     * Overwrites the stored distance unconditionally, so the caller decides whether the new value
     * is larger.
     */
    public void setMaxDistance(int _maxDistance){
        maxDistance = _maxDistance;
        mPref.putInteger("maxDistance",maxDistance);
        mPref.flush();
    }

    /**
     * Reads the store rather than the field, returning 0 when the key was never written.
     */
    public int getMaxDisance(){
        return mPref.getInteger("maxDistance");
    }

    public void setLikeFace(int _likeFace){
        likeFace = _likeFace;
        mPref.putInteger("likeFace",likeFace);
        mPref.flush();
    }

    /**
     * Reads the store, returning 0 when never set.
     */
    public int getlikeFace(){
        return mPref.getInteger("likeFace");
    }

    public void setFollowUs(int _followUs){
        followUs = _followUs;
        mPref.putInteger("followUs",followUs);
        mPref.flush();
    }

    /**
     * Reads the store, returning 0 when never set.
     */
    public int getFollowUs(){
        return mPref.getInteger("followUs");
    }



    /**
     * Stored coin total, 0 if none saved; saveCoins replaces it rather than adding, so callers
     * pass the new total.
     */
    public int getCoins(){
        return mPref.getInteger("coins");
    }
    public void saveCoins(int _coins){
        coins = _coins;
        mPref.putInteger("coins", coins);
        mPref.flush();

    }

    /**
     * Stores and flushes the chosen bike number; getMotor returns 0 before the first call.
     */
    public void setMotor(int _iMotor) {
        iMotor = _iMotor;
        mPref.putInteger("iMotor",iMotor);
        mPref.flush();

    }

    public int getMotor(){
        return mPref.getInteger("iMotor");
    }

    /**
     * Stores and flushes the chosen map number; getMap returns 0 before the first call.
     */
    public void setMap(int _iMap) {
        iMap = _iMap;
        mPref.putInteger("iMap", iMap);
        mPref.flush();
    }

    public int getMap(){
        return mPref.getInteger("iMap");
    }

    /**
     * Marks an item as owned by writing true under its id as key; no method here sets it back to
     * false.
     */
    public void unlockShopItem(String idItem) {
        mPref.putBoolean(idItem, true);
        mPref.flush();
    }

    /**
     * Items never unlocked read as false.
     */
    public boolean getStateShopItem(String idItem) {
        return mPref.getBoolean(idItem, false);
    }

    /**
     * Lifts the best score to the running score when the run beats it, so an unsaved run still
     * counts. Example: a history best of 120 and a running score of 150 return 150 and keep 150 as
     * the new best.
     */
    public int getBestScore(){
        if(bestScore < levelScore) bestScore = levelScore;
        return bestScore;
    }

    public void recallData() {
        // Level falls back to 1 when none was saved.
        level = mPref.getInteger("level", 1);
        String prevScoreList = mPref.getString("score_list",null);
        // With no saved history the best score keeps its default of 0.
        if (prevScoreList != null) {
            Gdx.app.log("DataCenter",prevScoreList);
            // History built by saveScore looks like '#40#120#85'; splitting on '#' gives a leading
            // empty entry, read as 0 below, then 40, 120 and 85, so the best score becomes 120.
            String[] list = prevScoreList.split("#");
            // Seeded below 0 so that the first entry of 0 or more replaces it.
            int userScore = -1;
            for (int i = 0; i < list.length; i++) {
                int temp = 0;
                if (!list[i].isEmpty()) {
                    // A non-numeric entry throws NumberFormatException here, which propagates out
                    // of the constructor and getInstance.
                    temp = Integer.parseInt(list[i]);
                }
                if (userScore < temp) {
                    userScore = temp;
                }
            }
            bestScore = userScore;
        }
    }

    // region level
    private void saveLevel(int level) {
        // Updates memory and store together so getLevel, which reads the field, matches what the
        // next start-up loads.
        this.level = level;
        mPref.putInteger("level",level);
        mPref.flush();
    }

    public int getLevel() {
        return level;
    }

    /**
     * Moves one level up and saves it at once; no upper bound is applied here.
     */
    public void nextLevel() {
        level++;
        saveLevel(level);
    }
    // endregion

    // region score
    public void saveScore(int levelScore) {
        // Replaces the running score with the given value before appending it to the history.
        this.levelScore = levelScore;
        saveScore();
    }

    public void saveScore() {
        // Each call appends one '#'-prefixed entry, even if the same score was saved before: a
        // first save of 120 yields '#120', a second save of 85 yields '#120#85'.
        String prevScoreList = mPref.getString("score_list","");
        mPref.putString("score_list", prevScoreList + "#" + levelScore); //Save score for level
        mPref.flush();
    }
    // endregion


    private void initInfo() {
        //Power
        updatePowerNo1 = 0;
        // Zeroes every upgrade field; the constructor calls this before the store is opened, and
        // stored upgrade levels are not loaded back into these fields.
        updatePowerNo2 = 0;
        updatePowerNo3 = 0;
        updatePowerNo4 = 0;
        updatePowerNo5 = 0;
        updatePowerNo6 = 0;
        updatePowerNo7 = 0;
        updatePowerNo8 = 0;
        updatePowerNo9 = 0;
        updatePowerNo10 = 0;

        //ShockAbsorbers
        updateShockAbsorbersNo1 = 0;
        updateShockAbsorbersNo2 = 0;
        updateShockAbsorbersNo3 = 0;
        updateShockAbsorbersNo4 = 0;
        updateShockAbsorbersNo5 = 0;
        updateShockAbsorbersNo6 = 0;
        updateShockAbsorbersNo7 = 0;
        updateShockAbsorbersNo8 = 0;
        updateShockAbsorbersNo9 = 0;
        updateShockAbsorbersNo10 = 0;

        //Tires
        updateTiresNo1 = 0;
        updateTiresNo2 = 0;
        updateTiresNo3 = 0;
        updateTiresNo4 = 0;
        updateTiresNo5 = 0;
        updateTiresNo6 = 0;
        updateTiresNo7 = 0;
        updateTiresNo8 = 0;
        updateTiresNo9 = 0;
        updateTiresNo10 = 0;

    }

    /**
     * Saves an upgrade level for the slot given by the first argument. Slots 1 to 10 each have
     * their own key; any other value, such as 0 or 12, goes to slot 1, so setupdatePowerNo(12, 3)
     * stores 3 under "updatePowerNo1".
     */
    public void setupdatePowerNo(int _iMotor, int _updatePowerNo) {
        switch(_iMotor){
            case 1 :
                updatePowerNo1 = _updatePowerNo;
                mPref.putInteger("updatePowerNo1",updatePowerNo1);
                break;
            case 2 :
                updatePowerNo2 = _updatePowerNo;
                mPref.putInteger("updatePowerNo2",updatePowerNo2);
                break;
            case 3 :
                updatePowerNo3 = _updatePowerNo;
                mPref.putInteger("updatePowerNo3",updatePowerNo3);
                break;
            case 4 :
                updatePowerNo4 = _updatePowerNo;
                mPref.putInteger("updatePowerNo4",updatePowerNo4);
                break;
            case 5 :
                updatePowerNo5 = _updatePowerNo;
                mPref.putInteger("updatePowerNo5",updatePowerNo5);
                break;
            case 6 :
                updatePowerNo6 = _updatePowerNo;
                mPref.putInteger("updatePowerNo6",updatePowerNo6);
                break;
            case 7 :
                updatePowerNo7 = _updatePowerNo;
                mPref.putInteger("updatePowerNo7",updatePowerNo7);
                break;
            case 8 :
                updatePowerNo8 = _updatePowerNo;
                mPref.putInteger("updatePowerNo8",updatePowerNo8);
                break;
            case 9 :
                updatePowerNo9 = _updatePowerNo;
                mPref.putInteger("updatePowerNo9",updatePowerNo9);
                break;
            case 10 :
                updatePowerNo10 = _updatePowerNo;
                mPref.putInteger("updatePowerNo10",updatePowerNo10);
                break;
            default:
                updatePowerNo1 = _updatePowerNo;
                mPref.putInteger("updatePowerNo1",updatePowerNo1);
        }
        // One flush after the switch covers whichever key was written.
        mPref.flush();
    }
    /**
     * Uses the same slot-1 fallback as the setter, so an out-of-range slot reads back what it
     * wrote; unset slots read 0.
     */
    public int getupdatePowerNo(int _iMotor) {
        int _updatePowerNo;
        switch(_iMotor){
            case 1 :
                _updatePowerNo =  mPref.getInteger("updatePowerNo1");
                break;
            case 2 :
                _updatePowerNo =  mPref.getInteger("updatePowerNo2");
                break;
            case 3 :
                _updatePowerNo =  mPref.getInteger("updatePowerNo3");
                break;
            case 4 :
                _updatePowerNo =  mPref.getInteger("updatePowerNo4");
                break;
            case 5 :
                _updatePowerNo =  mPref.getInteger("updatePowerNo5");
                break;
            case 6 :
                _updatePowerNo =  mPref.getInteger("updatePowerNo6");
                break;
            case 7 :
                _updatePowerNo =  mPref.getInteger("updatePowerNo7");
                break;
            case 8 :
                _updatePowerNo =  mPref.getInteger("updatePowerNo8");
                break;
            case 9 :
                _updatePowerNo =  mPref.getInteger("updatePowerNo9");
                break;
            case 10 :
                _updatePowerNo =  mPref.getInteger("updatePowerNo10");
                break;
            default:
                _updatePowerNo =  mPref.getInteger("updatePowerNo1");
        }
        return _updatePowerNo;

    }
    /**
     * Same slot mapping and slot-1 fallback as setupdatePowerNo, under the shock-absorber keys.
     */
    public void setupdateShockAbsorbersNo(int _iMotor, int _updateShockAbsorbersNo) {
        switch(_iMotor){
            case 1 :
                updateShockAbsorbersNo1 = _updateShockAbsorbersNo;
                mPref.putInteger("updateShockAbsorbersNo1",updateShockAbsorbersNo1);
                break;
            case 2 :
                updateShockAbsorbersNo2 = _updateShockAbsorbersNo;
                mPref.putInteger("updateShockAbsorbersNo2",updateShockAbsorbersNo2);
                break;
            case 3 :
                updateShockAbsorbersNo3 = _updateShockAbsorbersNo;
                mPref.putInteger("updateShockAbsorbersNo3",updateShockAbsorbersNo3);
                break;
            case 4 :
                updateShockAbsorbersNo4 = _updateShockAbsorbersNo;
                mPref.putInteger("updateShockAbsorbersNo4",updateShockAbsorbersNo4);
                break;
            case 5 :
                updateShockAbsorbersNo5 = _updateShockAbsorbersNo;
                mPref.putInteger("updateShockAbsorbersNo5",updateShockAbsorbersNo5);
                break;
            case 6 :
                updateShockAbsorbersNo6 = _updateShockAbsorbersNo;
                mPref.putInteger("updateShockAbsorbersNo6",updateShockAbsorbersNo6);
                break;
            case 7 :
                updateShockAbsorbersNo7 = _updateShockAbsorbersNo;
                mPref.putInteger("updateShockAbsorbersNo7",updateShockAbsorbersNo7);
                break;
            case 8 :
                updateShockAbsorbersNo8 = _updateShockAbsorbersNo;
                mPref.putInteger("updateShockAbsorbersNo8",updateShockAbsorbersNo8);
                break;
            case 9 :
                updateShockAbsorbersNo9 = _updateShockAbsorbersNo;
                mPref.putInteger("updateShockAbsorbersNo9",updateShockAbsorbersNo9);
                break;
            case 10 :
                updateShockAbsorbersNo10 = _updateShockAbsorbersNo;
                mPref.putInteger("updateShockAbsorbersNo10",updateShockAbsorbersNo10);
                break;
            default:
                updateShockAbsorbersNo1 = _updateShockAbsorbersNo;
                mPref.putInteger("updateShockAbsorbersNo1",updateShockAbsorbersNo1);
        }
        mPref.flush();
    }

    /**
     * Mirrors the setter's slot mapping, including the fallback to slot 1; unset slots read 0.
     */
    public int getupdateShockAbsorbersNo(int _iMotor) {
        int _updateShockAbsorbersNo;
        switch(_iMotor){
            case 1 :
                _updateShockAbsorbersNo =  mPref.getInteger("updateShockAbsorbersNo1");
                break;
            case 2 :
                _updateShockAbsorbersNo =  mPref.getInteger("updateShockAbsorbersNo2");
                break;
            case 3 :
                _updateShockAbsorbersNo =  mPref.getInteger("updateShockAbsorbersNo3");
                break;
            case 4 :
                _updateShockAbsorbersNo =  mPref.getInteger("updateShockAbsorbersNo4");
                break;
            case 5 :
                _updateShockAbsorbersNo =  mPref.getInteger("updateShockAbsorbersNo5");
                break;
            case 6 :
                _updateShockAbsorbersNo =  mPref.getInteger("updateShockAbsorbersNo6");
                break;
            case 7 :
                _updateShockAbsorbersNo =  mPref.getInteger("updateShockAbsorbersNo7");
                break;
            case 8 :
                _updateShockAbsorbersNo =  mPref.getInteger("updateShockAbsorbersNo8");
                break;
            case 9 :
                _updateShockAbsorbersNo =  mPref.getInteger("updateShockAbsorbersNo9");
                break;
            case 10 :
                _updateShockAbsorbersNo =  mPref.getInteger("updateShockAbsorbersNo10");
                break;
            default:
                _updateShockAbsorbersNo =  mPref.getInteger("updateShockAbsorbersNo1");
        }
        return _updateShockAbsorbersNo;

    }
    /**
     * Same slot mapping and slot-1 fallback as setupdatePowerNo, under the tire keys.
     */
    public void setupdateTiresNo(int _iMotor, int _updateTiresNo) {
        switch(_iMotor){
            case 1 :
                updateTiresNo1 = _updateTiresNo;
                mPref.putInteger("updateTiresNo1",updateTiresNo1);
                break;
            case 2 :
                updateTiresNo2 = _updateTiresNo;
                mPref.putInteger("updateTiresNo2",updateTiresNo2);
                break;
            case 3 :
                updateTiresNo3 = _updateTiresNo;
                mPref.putInteger("updateTiresNo3",updateTiresNo3);
                break;
            case 4 :
                updateTiresNo4 = _updateTiresNo;
                mPref.putInteger("updateTiresNo4",updateTiresNo4);
                break;
            case 5 :
                updateTiresNo5 = _updateTiresNo;
                mPref.putInteger("updateTiresNo5",updateTiresNo5);
                break;
            case 6 :
                updateTiresNo6 = _updateTiresNo;
                mPref.putInteger("updateTiresNo6",updateTiresNo6);
                break;
            case 7 :
                updateTiresNo7 = _updateTiresNo;
                mPref.putInteger("updateTiresNo7",updateTiresNo7);
                break;
            case 8 :
                updateTiresNo8 = _updateTiresNo;
                mPref.putInteger("updateTiresNo8",updateTiresNo8);
                break;
            case 9 :
                updateTiresNo9 = _updateTiresNo;
                mPref.putInteger("updateTiresNo9",updateTiresNo9);
                break;
            case 10 :
                updateTiresNo10 = _updateTiresNo;
                mPref.putInteger("updateTiresNo10",updateTiresNo10);
                break;
            default:
                updateTiresNo1 = _updateTiresNo;
                mPref.putInteger("updateTiresNo1",updateTiresNo1);
        }
        mPref.flush();
    }

    /**
     * Mirrors the setter's slot mapping, including the fallback to slot 1; unset slots read 0.
     */
    public int getupdateTiresNo(int _iMotor) {
        int _updateTiresNo;
        switch(_iMotor){
            case 1 :
                _updateTiresNo =  mPref.getInteger("updateTiresNo1");
                break;
            case 2 :
                _updateTiresNo =  mPref.getInteger("updateTiresNo2");
                break;
            case 3 :
                _updateTiresNo =  mPref.getInteger("updateTiresNo3");
                break;
            case 4 :
                _updateTiresNo =  mPref.getInteger("updateTiresNo4");
                break;
            case 5 :
                _updateTiresNo =  mPref.getInteger("updateTiresNo5");
                break;
            case 6 :
                _updateTiresNo =  mPref.getInteger("updateTiresNo6");
                break;
            case 7 :
                _updateTiresNo =  mPref.getInteger("updateTiresNo7");
                break;
            case 8 :
                _updateTiresNo =  mPref.getInteger("updateTiresNo8");
                break;
            case 9 :
                _updateTiresNo =  mPref.getInteger("updateTiresNo9");
                break;
            case 10 :
                _updateTiresNo =  mPref.getInteger("updateTiresNo10");
                break;
            default:
                _updateTiresNo =  mPref.getInteger("updateTiresNo1");
        }
        return _updateTiresNo;

    }


    /**
     * Generic string write under any caller key, flushed at once; reusing a key of a named setting
     * above overwrites that setting.
     */
    public void set_stringValue(String key,String value) {
        mPref.putString(key,value);
        mPref.flush();
    }

    /**
     * Missing keys read as the empty string.
     */
    public String get_stringValue(String key) {
        return mPref.getString(key, "");
    }

    /**
     * Generic integer write, flushed at once, sharing the same key space as every other entry.
     */
    public void set_Integer(String key,int value) {
        mPref.putInteger(key,value);
        mPref.flush();
    }

    /**
     * Missing keys read as 0.
     */
    public int get_Integer(String key) {
        return mPref.getInteger(key, 0);
    }


}
